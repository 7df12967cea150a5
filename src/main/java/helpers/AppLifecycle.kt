package helpers

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process

/** Whether the app is in the foreground, by the platform's importance of this process. */
object AppLifecycle {
    @JvmStatic
    fun isInForeground(context: Context) = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .runningAppProcesses?.any { it.pid == Process.myPid() && it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND } == true
}
