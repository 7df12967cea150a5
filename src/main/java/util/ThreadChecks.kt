/*
 * Throws IllegalStateException when called from any thread other than the main looper's.
 */
package util

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
