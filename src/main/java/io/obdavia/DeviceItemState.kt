package io.obdavia

import androidx.annotation.DrawableRes

/**
 * The state a listed device is in, shown by the icon beside it.
 */
enum class DeviceItemState(@DrawableRes val iconRes: Int) {
    NEEDS_ACTIVATION(IconRes.device_not_found)
}
