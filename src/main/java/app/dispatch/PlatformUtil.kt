/*
 * Static helpers that fetch the default EGL display and log an error with its throwable.
 */
package app.dispatch

import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.util.Log

object PlatformUtil {
    @JvmStatic
    fun defaultDisplay(): EGLDisplay? = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)

    @JvmStatic
    fun logError(tag: String, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
