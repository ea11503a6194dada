package io.obdavia

/**
 * The kind of device a keypad is paired with, as far as pairing cares: door, opener, or a smart
 * lock of a given generation (the smart lock's hardware revision).
 */
sealed class DeviceKind {
    object None : DeviceKind()
    object Door : DeviceKind()
    object Opener : DeviceKind()
    object SmartLock : DeviceKind()

    /** Smart locks whose firmware must be checked for keypad support. */
    open class FirmwareLimitedSmartLock : DeviceKind()
    object SmartLockGen1 : FirmwareLimitedSmartLock()
    object SmartLockGen2 : FirmwareLimitedSmartLock()
    object MatterSmartLock : DeviceKind()

    companion object {
        const val DEVICE_TYPE_SMART_LOCK = 0
        const val DEVICE_TYPE_OPENER = 2
        const val DEVICE_TYPE_DOOR = 3
        const val FIRST_MATTER_HARDWARE_REVISION = 4

        fun from(auth: Authorization): DeviceKind = when (auth.deviceType) {
            DEVICE_TYPE_OPENER -> Opener
            DEVICE_TYPE_DOOR -> Door
            DEVICE_TYPE_SMART_LOCK -> when {
                auth.hardwareRevision <= 1 -> SmartLockGen1
                auth.hardwareRevision == 2 -> SmartLockGen2
                auth.hardwareRevision >= FIRST_MATTER_HARDWARE_REVISION -> MatterSmartLock
                else -> SmartLock
            }
            else -> None
        }
    }
}
