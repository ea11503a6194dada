package io.obdavia

import androidx.lifecycle.ViewModel

/**
 * The activity log screen (DeviceActivityLogActivity): the device and security PIN it was opened
 * with, and the log screen of that device's kind in activity_log_navigation.
 */
class DeviceActivityLogViewModel : ViewModel() {

    private var nukiId = 0
    private var securityPin = 0

    fun setNukiId(nukiId: Int) {
        this.nukiId = nukiId
    }

    fun setSecurityPin(securityPin: Int) {
        this.securityPin = securityPin
    }

    fun getNukiId(): Int = nukiId

    fun getSecurityPin(): Int = securityPin

    /**
     * The log screen by device type (0 smart lock, 1 box, 2 opener, 3 door, as the older main
     * screen chose them); -1 for an unknown device or type.
     */
    fun getStartDestination(): Int {
        val device = AuthorizationStore.getById(nukiId) ?: return -1
        return when (device.deviceType) {
            0 -> R.id.keyturnerActivityLogFragment
            1 -> R.id.boxActivityLogFragment
            2 -> R.id.openerActivityLogFragment
            3 -> R.id.doorActivityLogFragment
            else -> -1
        }
    }
}
