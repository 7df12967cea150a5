/*
 * Tracks a remote stream's state, which starts at Initial, and its pending health-check timer,
 * whose delay is ten seconds.
 */
package stream

import async.WorkQueue
import scheduling.ScheduledRunner

class RemoteStream(@JvmField val queue: WorkQueue, @JvmField val listener: Listener) {
    fun interface Listener {
        fun onOpen()
    }

    @JvmField var state = StreamState.Initial
    @JvmField var healthCheck: ScheduledRunner? = null

    companion object {
        const val healthCheckDelayMs = 10_000L
    }
}
