package io.obdavia

import androidx.compose.runtime.snapshots.Snapshot

/**
 * A [Snapshot] that delegates to its [parent][parentSnapshot] snapshot, or to the current snapshot when there is no
 * parent, while using its own read observer. Applying changes through it reports an error.
 *
 * @param previousSnapshot the snapshot that will be used as the parent of this snapshot.
 * @param specifiedReadObserver a function to be called when a read occurs in this snapshot.
 * @param mergeParentObservers `true` if the [specifiedReadObserver] should be combined with the read observers from
 * parents; otherwise `false`
 * @param ownsPreviousSnapshot `true` if the [previousSnapshot] should be disposed when this is disposed.
 */
internal class ChildSnapshot2(
    previousSnapshot: Snapshot?,
    specifiedReadObserver: ((Any) -> Unit)?,
    private val mergeParentObservers: Boolean,
    private val ownsPreviousSnapshot: Boolean
) : Snapshot(0, SnapshotIdSet.EMPTY) {
    /**
     * Null when this snapshot is the root of its chain; every delegating member then falls back to
     * the current thread snapshot.
     */
    private val parentSnapshot: Snapshot? = previousSnapshot
    override val readObserverOverride: ((Any) -> Unit)? get() = null

    /**
     * Computed once at construction, so an observer set later on the parent or current snapshot is
     * not picked up here.
     */
    override var readObserver: ((Any) -> Unit)? =
        mergeReadObservers(
            specifiedReadObserver,
            parentSnapshot?.readObserver ?: threadSnapshot.get<Snapshot>().readObserver,
            mergeParentObservers
        )

    /**
     * Allocated here, independent of id, which always comes from the parent or current snapshot.
     */
    val snapshotId = nextSnapshotId()

    /**
     * Get the parent snapshot or -- if there is no parent snapshot -- the current snapshot (for the root of the parent
     * chain of snapshots).
     */
    private fun parentOrCurrent(): Snapshot = parentSnapshot ?: threadSnapshot.get()

    override val id get() = parentOrCurrent().id
    override val invalid get() = parentOrCurrent().invalid

    override val hasPendingChanges get() = parentOrCurrent().hasPendingChanges

    private val self: Snapshot = this

    /**
     * Both apply paths only report an error; the Nothing return type means they never return
     * normally.
     */
    private fun failApplyChanges(snapshot: Snapshot): Nothing = SnapshotErrors.reportError()
    private fun failNestedApplyChanges(snapshot: Snapshot): Nothing = SnapshotErrors.reportError()

    override fun applyChanges(snapshot: Snapshot) {
        failApplyChanges(snapshot)
    }

    override fun applyNestedChanges(snapshot: Snapshot) {
        failNestedApplyChanges(snapshot)
    }

    /**
     * Marks this snapshot first, and disposes the parent only when this snapshot was built to own
     * it.
     */
    override fun dispose() {
        setValid(false)
        if (ownsPreviousSnapshot) {
            parentSnapshot?.dispose()
        }
    }

    override fun notifyWrites() = parentOrCurrent().notifyWrites()

    override fun recordWrite(state: ValueHolder) = parentOrCurrent().recordWrite(state)

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot {
        // The caller's observer is combined with this snapshot's already merged observer.
        val observer = mergeReadObservers(readObserver, this.readObserver)

        // Without merging parent observers, wrap an owned nested snapshot of the parent with the combined observer.
        return if (!mergeParentObservers)
            takeNestedMutableSnapshot(parentOrCurrent().takeNestedSnapshot(null), observer, true)
        else
            parentOrCurrent().takeNestedSnapshot(observer)
    }
}
