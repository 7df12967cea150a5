/*
 * Thin wrappers that send debug and warning messages to Android's Log.
 */
package support

import android.util.Log

object Logs {
    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String, t: Throwable) {
        Log.w(tag, msg, t)
    }
}
