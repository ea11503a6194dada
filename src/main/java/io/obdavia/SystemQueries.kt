/*
 * Static wrappers around two platform getters: a Cursor's notification Uri, and whether the
 * ActivityManager reports a low-RAM device.
 */
package io.obdavia

import android.app.ActivityManager
import android.database.Cursor
import android.net.Uri

internal object SystemQueries {
    @JvmStatic
    fun getNotificationUri(cursor: Cursor): Uri {
        return cursor.notificationUri
    }

    @JvmStatic
    fun isLowRamDevice(activityManager: ActivityManager): Boolean {
        return activityManager.isLowRamDevice
    }
}
