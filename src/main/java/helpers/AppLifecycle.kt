package helpers

import android.content.Context

/** Whether the app shows an activity; the activity lifecycle sets [foreground]. */
object AppLifecycle {
    @JvmField @Volatile var foreground = false

    @JvmStatic
    fun isInForeground(context: Context) = foreground
}
