package app.dispatch

import android.os.Build

object Platform {
    @JvmField
    val deviceInfo: String? = Build.MANUFACTURER + ", " + Build.MODEL + ", " + Build.VERSION.SDK_INT
}
