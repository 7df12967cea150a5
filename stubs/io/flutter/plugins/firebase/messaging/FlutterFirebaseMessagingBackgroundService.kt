// Stands in for the messaging plugin's background service: queues each message intent for the background isolate.
package io.flutter.plugins.firebase.messaging

import android.content.Context
import android.content.Intent

class FlutterFirebaseMessagingBackgroundService {
    companion object {
        @JvmField val queue: MutableList<Pair<Intent, Boolean>> = java.util.concurrent.CopyOnWriteArrayList()

        /** Queues [intent]; [high] asks for high-priority handling. */
        @JvmStatic
        fun d(context: Context, intent: Intent, high: Boolean) {
            queue.add(intent to high)
        }
    }
}
