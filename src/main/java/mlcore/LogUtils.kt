/*
 * Forwards a warning, with an optional throwable, to Android's log.
 */
package mlcore

import android.util.Log

object LogUtils {
    @JvmStatic
    fun logWarning(tag: String, message: String, t: Throwable?) {
        Log.w(tag, message, t)
    }
}
