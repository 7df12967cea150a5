/*
 * Logs a warning, with an optional throwable, to the Android log.
 */
package common

import android.util.Log

object Logger {
    @JvmStatic
    fun warn(tag: String, message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }
}
