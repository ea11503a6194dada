/*
 * Reports the permission state from Android12GateApi31 on API 31 or newer, and 0 on older
 * releases.
 */
package io.obdavia

import android.content.Context
import android.os.Build

object Android12Gate {
    fun getPermissionState(context: Context): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Android12GateApi31.getPermissionState(context)
            } else {
                0
            }
}
