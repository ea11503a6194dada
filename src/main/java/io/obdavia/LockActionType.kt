package io.obdavia

/**
 * The lock actions the device actions sheet offers; ActionMapper turns one into the action byte the
 * device takes.
 */
enum class LockActionType {
    UNLOCK,
    LOCK,
    OPEN,
    OPEN_DOOR,
    LOCK_N_GO,
    RING_TO_OPEN,
    RING_TO_OPEN_ON,
    RING_TO_OPEN_OFF,
    CONTINUOUS_MODE_ON,
}
