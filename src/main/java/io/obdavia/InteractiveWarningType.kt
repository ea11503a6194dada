package io.obdavia

/**
 * The confirmation a widget shows before it runs an action; value is what the widget state keeps
 * (the codes of [LockAction], NONE 0: no warning shown).
 */
enum class InteractiveWarningType(val value: Long) {
    LOCK(1), UNLOCK(2), OPEN(3), LOCK_AND_GO(4), RING_TO_OPEN(5),
    NONE(0)
}
