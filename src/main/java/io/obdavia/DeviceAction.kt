package io.obdavia

/** An action a widget or shortcut asks a device for, before it is encoded for the device's type. */
enum class DeviceAction {
    LOCK, UNLOCK, OPEN, OPEN_DOOR, LOCK_AND_GO, RING_TO_OPEN
}

/**
 * The lock-action byte a device of the given type takes for a [DeviceAction] (as the lock actions
 * of MainActivityViewModel send them): unlock 1, lock 2, unlatch 3, Lock'n'Go 4; an opener's
 * ring to open is its activation (1) and its open the electric strike (3); a box opens by
 * unlocking (1). No action gives 0.
 */
object DeviceActionEncoder {
    @JvmStatic
    fun encode(type: Authorization2, action: DeviceAction?): Byte = when (action) {
        null -> 0
        DeviceAction.UNLOCK -> 1
        DeviceAction.LOCK -> 2
        DeviceAction.OPEN -> if (type is Authorization2.ConfigurableAuthorization) 1 else 3
        DeviceAction.OPEN_DOOR -> 3
        DeviceAction.LOCK_AND_GO -> 4
        DeviceAction.RING_TO_OPEN -> 1
    }
}
