/*
 * Walks a SlotTable from cursor up to end, yielding a SlotTableEntry at each visited position; it
 * fails if the table is being written at creation, or if its version changes from the snapshot.
 */
package io.obdavia

import java.util.ConcurrentModificationException

class TableEntryIterator(
    val table: SlotTable,
    var cursor: Int,
    val end: Int
) : Iterator<SlotEntry> {
    val modCount: Int

    init {
        modCount = table.version
        if (table.isWriting) throw ConcurrentModificationException()
    }

    override fun hasNext(): Boolean {
        return cursor < end
    }

    override fun next(): SlotEntry {
        checkForComodification()
        val cursor = cursor
        // Steps cursor forward by the size nodeSizeOf reports for the current position.
        this.cursor = cursor + nodeSizeOf(table.groups, cursor)
        return SlotTableEntry(table, cursor, modCount)
    }

    /**
     * Checks if the underlying table has been modified outside of the iterator
     */
    fun checkForComodification() {
        if (table.version != modCount) throw ConcurrentModificationException()
    }
}
