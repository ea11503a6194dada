package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The kind of device the connection info screen checks: it picks the service that talks to the
 * device and the name and picture shown at the device end of a connection row.
 */
enum class ControlType(@StringRes val nameRes: Int, @DrawableRes val imageRes: Int) {
    LOCK(R.string.connection_device_lock, R.drawable.connection_device_lock),
    OPENER(R.string.connection_device_opener, R.drawable.connection_device_opener),
    DOOR(R.string.connection_device_door, R.drawable.connection_device_door)
}
