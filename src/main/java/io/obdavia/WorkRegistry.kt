/*
 * Maps each WorkId to a WorkSpecRecord, and every access takes one lock so lookups, removals and
 * lazy creation cannot interleave. getOrCreate returns the existing record or adds a new one.
 * removeAllByWorkSpecId takes out every entry whose id carries the given workSpecId.
 */
package io.obdavia

public class WorkRegistry {
    private val lock: Any = Any()
    /**
     * LinkedHashMap keeps insertion order, so records removed by spec id come back in the order
     * they were added.
     */
    private val workItems: MutableMap<WorkId, WorkSpecRecord> = LinkedHashMap()

    public operator fun contains(id: WorkId): Boolean = synchronized(lock, fun (): Boolean {
        return workItems.containsKey(id)
    })

    public fun remove(id: WorkId): WorkSpecRecord? = synchronized(lock, fun (): WorkSpecRecord? {
        return workItems.remove(id)
    })

    public fun removeAllByWorkSpecId(workSpecId: String): List<WorkSpecRecord> = synchronized(lock, fun (): List<WorkSpecRecord> {
        val removed: MutableMap<WorkId, WorkSpecRecord> = LinkedHashMap()
        for (it: Map.Entry<WorkId, WorkSpecRecord> in workItems) {
            if (it.key.workSpecId == workSpecId) {
                removed.put(it.key, it.value)
            }
        }
        // Entries are removed in a second pass because removing them while iterating workItems
        // would throw ConcurrentModificationException.
        for (key: WorkId in removed.keys) {
            workItems.remove(key)
        }
        return removed.values.toList()
    })

    /**
     * The check and the insert happen under the same lock, so two callers asking for the same id
     * get the same record.
     */
    public fun getOrCreate(id: WorkId): WorkSpecRecord = synchronized(lock, fun (): WorkSpecRecord {
        var record: WorkSpecRecord? = workItems[id]
        if (record == null) {
            val newRecord: WorkSpecRecord = WorkSpecRecord(id)
            workItems[id] = newRecord
            record = newRecord
        }
        return record
    })

    public fun getOrCreateFromSpec(spec: WorkSpecModel): WorkSpecRecord = getOrCreate(WorkIds.fromSpec(spec))
}
