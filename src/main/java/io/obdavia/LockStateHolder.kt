package io.obdavia

/**
 * Holds the state of a lock.
 *
 * @property nukiId The ID of the Nuki lock associated with this state holder.
 */
class LockStateHolder(val nukiId: Int) {

    /**
     * Indicates whether the lock is in a pending state.
     */
    var pending: Boolean = false

    /**
     * The action to unlock the lock.
     */
    var unlockAction: LockAction

    /**
     * The action to lock the lock.
     */
    var lockAction: LockAction

    /**
     * create runs once for each property, so both rely on it giving the same kind for the same
     * nukiId. Only Modern and TimedBase authorizations get LOCK. Any unlisted kind gets NONE for
     * both actions.
     */
    init {
        // Determine the unlock action based on the authorization associated with the nukiId.
        unlockAction = when (Authorization2.factory.create(nukiId)) {
            is Authorization2.ModernAuthorization,
            is Authorization2.TimedBaseAuthorization -> LockAction.UNLOCK
            is Authorization2.LockAuthorization,
            is Authorization2.ConfigurableAuthorization -> LockAction.OPEN
            else -> LockAction.NONE
        }

        // Determine the lock action based on the authorization associated with the nukiId.
        lockAction = when (Authorization2.factory.create(nukiId)) {
            is Authorization2.ModernAuthorization,
            is Authorization2.TimedBaseAuthorization -> LockAction.LOCK
            is Authorization2.LockAuthorization,
            is Authorization2.ConfigurableAuthorization -> LockAction.NONE
            else -> LockAction.NONE
        }
    }
}
