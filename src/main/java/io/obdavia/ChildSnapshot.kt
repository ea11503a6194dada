/*
 * A snapshot with no state of its own: its identity, invalid set, write count, modified set, apply
 * and read-only checks all go to the parent snapshot. When there is no parent, they go to
 * whichever global snapshot is current. Only its read and write observers belong to it. They are
 * merged at construction from the given observers and the parent's or global's observers, and the
 * setters can replace them later. Nested snapshots either come straight from the parent or are
 * wrapped, so that this snapshot's observers still apply.
 */
package io.obdavia

/**
 * Snapshot that forwards its state to the parent snapshot, or to the global snapshot when there is
 * no parent, while applying its own read and write observers.
 */
class ChildSnapshot(private val parentSnapshot: WritableSnapshot?, specifiedReadObserver: ((value: Any) -> kotlin.Unit)?, specifiedWriteObserver: ((value: Any) -> kotlin.Unit)?, private val mergeParentObservers: Boolean, private val ownsParentSnapshot: Boolean) :
    WritableSnapshot(0, InvalidIdSet.Companion.empty(), Snapshots.mergeReadObservers(specifiedReadObserver, parentSnapshot?.currentReadObserver() ?: Snapshots.currentGlobal().get().currentReadObserver(), mergeParentObservers), Snapshots.mergeWriteObservers(specifiedWriteObserver, parentSnapshot?.currentWriteObserver() ?: Snapshots.currentGlobal().get().currentWriteObserver())) {

    /**
     * The read observer for this snapshot.
     */
    private var readObserver: ((value: Any) -> kotlin.Unit)? = super.currentReadObserver()

    /**
     * The write observer for this snapshot.
     */
    private var writeObserver: ((value: Any) -> kotlin.Unit)? = super.currentWriteObserver()

    /**
     * Reads through parentOrGlobal, so the result follows the parent or the current global rather
     * than the 0 handed to the base constructor.
     */
    override fun id(): Int {
        return parentOrGlobal.id()
    }

    override fun invalid(): InvalidIdSet {
        return parentOrGlobal.invalid()
    }

    /**
     * setInvalid, setId and setModifiedObjects all throw, because those values belong to the
     * parent; only the write count is forwarded to it.
     */
    override fun setInvalid(value: InvalidIdSet) {
        SnapshotErrors.unsupported()
    }

    override fun writeCount(): Int {
        return parentOrGlobal.writeCount()
    }

    override fun setId(value: Int) {
        SnapshotErrors.unsupported()
    }

    override fun setWriteCount(value: Int) {
        parentOrGlobal.setWriteCount(value)
    }

    /**
     * Returns the same field as currentReadObserver, so a later setReadObserver call also changes
     * what is reported as active.
     */
    override fun activeReadObserver(): ((Any) -> kotlin.Unit)? {
        return currentReadObserver()
    }

    override fun currentReadObserver(): ((Any) -> kotlin.Unit)? {
        return readObserver
    }

    override fun currentWriteObserver(): ((Any) -> kotlin.Unit)? {
        return writeObserver
    }

    override fun applyChanges(): ApplyResult {
        return parentOrGlobal.applyChanges()
    }

    override fun isReadOnly(): Boolean {
        return parentOrGlobal.isReadOnly()
    }

    /**
     * Marks only this snapshot disposed. The parent is disposed too only when this snapshot owns
     * it, as the wrappers made by takeNestedWritable own the nested snapshot they took.
     */
    override fun dispose() {
        setDisposed(true)
        if (ownsParentSnapshot) {
            parentSnapshot?.dispose()
        }
    }

    /**
     * Recording a read or write on this snapshot always throws through the reject helpers, whose
     * Nothing return type means the call never completes.
     */
    override fun recordRead(hh: SnapshotBase) {
        rejectRecordRead(hh)
    }

    override fun recordWrite(hh: SnapshotBase) {
        rejectRecordWrite(hh)
    }

    override fun recordModified(state: ObservableState) {
        parentOrGlobal.recordModified(state)
    }

    override fun notifyInitialized() {
        parentOrGlobal.notifyInitialized()
    }

    /**
     * With mergeParentObservers false, the parent's nested readable is taken without an observer
     * and wrapped so the merged observer still runs; otherwise the merged observer goes straight
     * to the parent.
     */
    override fun takeNestedReadable(readObserver: ((Any) -> kotlin.Unit)?): SnapshotBase {
        val readObserver: ((Any) -> kotlin.Unit)? = Snapshots.mergeReadObservers(readObserver, currentReadObserver())
        return if (!mergeParentObservers) {
            Snapshots.createObservedSnapshot(parentOrGlobal.takeNestedReadable(null), readObserver, true)
        } else {
            parentOrGlobal.takeNestedReadable(readObserver)
        }
    }

    override fun modifiedObjects(): TrackedSet<ObservableState>? {
        return parentOrGlobal.modifiedObjects()
    }

    override fun setModifiedObjects(value: TrackedSet<ObservableState>) {
        SnapshotErrors.unsupported()
    }

    override fun takeNestedWritable(
        readObserver: ((value: Any) -> kotlin.Unit)?,
        writeObserver: ((value: Any) -> kotlin.Unit)?
    ): WritableSnapshot {
        val writeObserver: ((value: Any) -> kotlin.Unit)? = Snapshots.mergeWriteObservers(writeObserver, currentWriteObserver())
        val readObserver: ((Any) -> kotlin.Unit)? = Snapshots.mergeReadObservers(readObserver, currentReadObserver())
        // Same split as takeNestedReadable. Without merging, the parent's nested writable gets
        // only the write observer and is wrapped in a new ChildSnapshot that owns it, so disposing
        // the wrapper disposes it.
        return if (!mergeParentObservers) {
            ChildSnapshot(parentSnapshot = parentOrGlobal.takeNestedWritable(null, writeObserver), specifiedReadObserver = readObserver, specifiedWriteObserver = writeObserver, mergeParentObservers = false, ownsParentSnapshot = true)
        } else {
            parentOrGlobal.takeNestedWritable(readObserver, writeObserver)
        }
    }

    fun rejectRecordWrite(record: SnapshotBase?): Nothing {
        SnapshotErrors.unsupported()
    }

    fun rejectRecordRead(record: SnapshotBase?): Nothing {
        SnapshotErrors.unsupported()
    }

    /**
     * This read-observer to replace the read-observer passed in to the constructor (if any).
     */
    fun setReadObserver(readObserver: ((value: Any) -> kotlin.Unit)?) {
        this.readObserver = readObserver
    }

    /**
     * This write-observer to replace the write-observer passed in to the constructor (if any).
     */
    fun setWriteObserver(writeObserver: ((value: Any) -> kotlin.Unit)?) {
        this.writeObserver = writeObserver
    }

    /**
     * The parent snapshot, or the global snapshot if no parent is available.
     */
    val parentOrGlobal: WritableSnapshot
        get() = parentSnapshot ?: Snapshots.currentGlobal().get()

    /**
     * Unlike id(), which follows the parent, this value is read from SnapshotIds once, when the
     * instance is built, and then stays fixed.
     */
    fun getSnapshotId(): Long {
        return snapshotId
    }

    private val snapshotId: Long = SnapshotIds.current()
}
