package io.obdavia

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Told whether the app is running in the foreground (checkAppState).
 */
interface AppStateCallback {
    fun onNotRunning()

    fun isRunning()
}

/**
 * The app counts as running while its process is in the foreground (an activity of it is visible);
 * otherwise the callback hears that it is not running.
 */
fun checkAppState(context: Context, callback: AppStateCallback) {
    val activityManager = context.getSystemService(ActivityManager::class.java)
    val foreground = activityManager?.runningAppProcesses.orEmpty().any {
        it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
    if (foreground) {
        callback.isRunning()
    } else {
        callback.onNotRunning()
    }
}
