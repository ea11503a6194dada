package io.obdavia

/**
 * What the opener set-up has found out about the intercom: whether the app can open the door,
 * whether ring to open works, and whether the doorbell cable is connected.
 */
class OpenerConfigurationModel(
    var readyToLock: Boolean = false,
    var readyToUnlatch: Boolean = false
) {
    var isOpen: Boolean = false
    var isRtoEnabled: Boolean = false
    var isRtoConfirmed: Boolean = false
    var isDoorbellCableConnected: Boolean = false

    /** 2: ring to open and opening work, 1: only opening works, 0: neither. */
    fun getMode(): Byte = when {
        isOpen && isRtoEnabled -> 2
        isOpen -> 1
        else -> 0
    }

    /** The app must be able to open the door; a digital intercom needs ring to open as well. */
    fun isValid(digital: Boolean): Boolean = isOpen && (!digital || isRtoEnabled)
}
