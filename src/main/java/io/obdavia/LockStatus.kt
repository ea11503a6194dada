/*
 * Exposes a lock's pairing, connection, state and enabled, open, silent and locked flags as
 * read-only properties.
 */
package io.obdavia

interface LockStatus {
    val isPaired: Boolean
    val isConnected: Boolean
    val status: LockState?
    val isEnabled: Boolean
    val isOpen: Boolean
    val isSilent: Boolean
    val isLocked: Boolean

    /**
     * Fallback values: not paired, not connected, no LockState, and not open, silent or locked,
     * but enabled.
     */
    object DefaultLockStatus : LockStatus {
        override val isPaired: Boolean = false
        override val isConnected: Boolean = false
        override val status: LockState? = null
        override val isEnabled: Boolean = true
        override val isOpen: Boolean = false
        override val isSilent: Boolean = false
        override val isLocked: Boolean = false
    }
}
