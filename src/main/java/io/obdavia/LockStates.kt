/*
 * Ownership marker symbols and a LockState factory, unlocked by default.
 */
package io.obdavia

val noOwner = Symbol("NO_OWNER")

@JvmField
val alreadyLockedByOwner = Symbol("ALREADY_LOCKED_BY_OWNER")

fun createLockState(locked: Boolean = false): LockState {
    return LockStateImpl(locked)
}
