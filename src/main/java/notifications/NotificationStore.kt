/*
 * Keeps one process-wide list of push messages, reached through getInstance, to which save appends
 * each message in arrival order.
 */
package notifications

import messaging.PushMessage

/** Keeps the push messages that carry a notification. */
class NotificationStore private constructor() {
    /**
     * A copy-on-write list, so a reader can iterate while another thread saves, without a
     * ConcurrentModificationException.
     */
    @JvmField val messages: MutableList<PushMessage> = java.util.concurrent.CopyOnWriteArrayList()

    fun save(message: PushMessage) {
        messages.add(message)
    }

    companion object {
        private val instance = NotificationStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
