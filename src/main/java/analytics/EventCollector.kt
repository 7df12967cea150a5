/*
 * Fans analytics events for one session out to registered listeners; once the listener set is
 * released, none are told.
 */
package analytics

import media.EventCallback

class EventCollector(private val session: Any?) {
    interface Listener {
        fun onEvent(session: Any?, eventId: Int) {}

        fun onPlayerReleased(session: Any?) {}
    }

    @JvmField val listeners = ListenerSet<Listener>()

    fun currentSession(): Any? = session

    /**
     * For each listener, onEvent runs first and then the callback.
     */
    fun sendEvent(session: Any?, eventId: Int, callback: EventCallback) = listeners.send {
        it.onEvent(session, eventId)
        callback.invoke(it, session)
    }
}
