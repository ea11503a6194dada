/*
 * Chooses between two device layouts: status plus icon, or icon only.
 */
package io.obdavia

enum class DeviceViewType {
    DEVICE_WITH_STATUS_AND_ICON,
    DEVICE_WITH_ICON,

}
