/*
 * Moves between online states, runs a 10-second timeout only while the state is 1, and tells the
 * listener only on a real change.
 */
package core

import app.dispatch.TaskDispatcher
import async.TimerKind
import async.WorkQueue
import scheduling.ScheduledRunner

/** Online state: 1 waiting for the backend (10 s timer), 3 offline; the listener hears each change. */
class ConnectivityTracker(private val queue: WorkQueue, private val listener: (Int) -> Unit) {
    @JvmField var timeoutTask: ScheduledRunner? = null
    @JvmField var state = 0
    @JvmField val logText = StringBuilder()

    fun log(message: String) {
        logText.append(message)
    }

    fun transitionTo(newState: Int) {
        // Leaving state 1 cancels the timer, and entering 1 while a timer exists does not restart
        // it.
        if (newState != 1) {
            timeoutTask?.cancel()
            timeoutTask = null
        } else if (timeoutTask == null) {
            timeoutTask = queue.schedule(TimerKind.ONLINE_STATE_TIMEOUT, 10_000L, TaskDispatcher(this, 4))
        }
        // Calling transitionTo(1) twice schedules one timer and notifies once.
        if (newState != state) {
            state = newState
            listener(newState)
        }
    }
}
