package io.obdavia

/**
 * The action byte a device takes for a lock action, as the device actions sheet sends it: 1 unlock,
 * 2 lock, 3 open (unlatch, or the opener's door; a box opens with 1), 4 lock'n'go; on the opener 1 and 2 switch ring to
 * open on and off, 3 opens the door (also for unlock) and 4 switches continuous mode on.
 */
object ActionMapper {

    @JvmStatic
    fun toLockAction(device: Authorization2, actionType: LockActionType): Byte {
        val opener = device is Authorization2.LockAuthorization
        return when (actionType) {
            LockActionType.UNLOCK -> if (opener) 3 else 1
            LockActionType.LOCK -> 2
            // a box opens with its unlock
            LockActionType.OPEN -> if (device is Authorization2.ConfigurableAuthorization) 1 else 3
            LockActionType.OPEN_DOOR -> 3
            LockActionType.LOCK_N_GO -> 4
            LockActionType.RING_TO_OPEN, LockActionType.RING_TO_OPEN_ON -> 1
            LockActionType.RING_TO_OPEN_OFF -> 2
            LockActionType.CONTINUOUS_MODE_ON -> 4
        }
    }
}
