package util

import android.util.Log

object DebugLog {
    /** Level 1 is debug, any other a warning. */
    @JvmStatic
    fun log(level: Int, tag: String, format: String, args: Array<out Any?>) {
        Log.println(if (level == 1) Log.DEBUG else Log.WARN, tag, String.format(format, *args))
    }
}
