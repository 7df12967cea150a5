/*
 * Posts runnables to a Handler; false means the message could not be queued.
 */
package app.dispatch

import android.os.Handler

class ThreadHandler(@JvmField val handler: Handler) {
    fun post(r: Runnable): Boolean = handler.post(r)
}
