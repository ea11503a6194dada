package io.obdavia

import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.SnapshotApplyResult

/**
 * Represents a snapshot that is derived from a parent snapshot.
 *
 * @see MutableSnapshot
 */
internal class NestedSnapshot(
    id: Int,
    invalid: SnapshotIdSet,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
    private val parent: MutableSnapshot
) : MutableSnapshot(id, invalid, readObserver, writeObserver) {
    /**
     * Registers with the parent at construction, so every instance must later reach deactivate to
     * unregister.
     */
    init {
        parent.nestedActivated(this)
    }

    private var registered = false


    /**
     * The flag guarantees nestedDeactivated reaches the parent at most once, even when both
     * dispose and apply call this.
     */
    internal fun deactivate() {
        if (!registered) {
            registered = true
            parent.nestedDeactivated(this)
        }
    }

    override fun dispose() {
        if (!disposed) {
            super.dispose()
            deactivate()
        }
    }

    override fun apply(): SnapshotApplyResult {
        // A parent that is already applied or disposed cannot take changes, so applying fails
        // without touching any state.
        if (parent.applied || parent.disposed)
            return SnapshotApplyResult.Failure(this)
        val preizmeni = modified
        val modify = id
        // The merge is computed before taking the lock, to keep the time spent holding the lock
        // short.
        val applied = if (preizmeni != null) optimisticMerges(parent, this, parent.invalid) else null
        synchronized(lock) {
            validateOpen(this)

            if (preizmeni != null && preizmeni.size != 0) {
                // Attempt to merge changes into the parent snapshot
                val validationResult = innerApplyLocked(parent.id, applied, parent.invalid)
                if (validationResult != SnapshotApplyResult.Success) {
                    // Cannot merge into the parent
                    return validationResult
                }

                val parentPreizmeni = parent.modified
                if (parentPreizmeni != null)
                    parentPreizmeni.addAll(preizmeni) // Add the changes to the parent's modified set
                else {
                    // Hand the modified set over to the parent
                    parent.modified = preizmeni
                    // Cleared after the handoff so this snapshot no longer shares the set the
                    // parent now owns.
                    modified = null
                }
            } else {
            closeAndReleasePinning()
            }
            // The parent advances when this child's id is newer, so the parent's later reads see
            // the merged writes.
            if (parent.id < modify) parent.advance()

            parent.invalid =
                parent.invalid.clear(modify).andNot(previousIds)
            parent.recordPrevious(modify)
            parent.recordPreviousPinnedSnapshot(takeoverPinnedSnapshot())
            // Pass this snapshot's previous ids on to the parent.
            parent.recordPreviousList(previousIds)
            parent.recordPreviousPinnedSnapshots(previousPinnedSnapshots)
        }
        this.applied = true // We have now been applied
        deactivate()

        return SnapshotApplyResult.Success
    }
}
