/*
 * Presents the window fromIndex until toIndex of a ParentList as a MutableList, mapping view index
 * i to parent index offset + i. Each mutation goes to the parent, and the view then adjusts its
 * own size and copies the parent's modCount. A parent change made elsewhere leaves the counts
 * unequal, so the next checked call throws ConcurrentModificationException.
 */
package io.obdavia

import java.util.ConcurrentModificationException

internal class SubListView<T>(
    private val parentList: ParentList<T>,
    fromIndex: Int,
    toIndex: Int,
) : MutableList<T> {

    private val offset = fromIndex
    /**
     * Snapshot of the parent's change counter, refreshed after each write made through this view,
     * so only outside changes trip the check.
     */
    private var modCount: Int = parentList.modCount
    override var size: Int = toIndex - fromIndex
        private set

    private fun checkForComodification() {
        if (parentList.modCount != modCount) {
            throw ConcurrentModificationException()
        }
    }

    /**
     * Inserts at parent index offset + index: for a view at offset 2, add(0, x) goes to parent
     * slot 2 and the view grows by one.
     */
    override fun add(index: Int, element: T) = checkForComodification().also {
        parentList.add(offset + index, element)
        size++
        modCount = parentList.modCount
    }

    override fun add(element: T): Boolean {
        add(size, element)
        return true
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        checkForComodification()
        // Size grows by the whole collection only when the parent reports a change.
        val added = parentList.addAll(index + offset, elements)
        if (added) {
            size += elements.size
            modCount = parentList.modCount
        }
        return added
    }

    override fun addAll(elements: Collection<T>) = addAll(size, elements)

    override fun clear() {
        if (size > 0) {
            checkForComodification()
            // Removes exactly the window from the parent in one call; an empty view skips the
            // comodification check.
            parentList.removeRange(offset, offset + size)
            size = 0
            modCount = parentList.modCount
        }
    }

    override fun contains(element: T) = indexOf(element) >= 0

    override fun containsAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return true
        return elements.all { contains(it) }
    }

    override fun get(index: Int): T {
        checkForComodification()
        checkElementIndex(index, size)
        return parentList[offset + index]
    }

    /**
     * Scans parent slots offset until offset + size and returns the view index: with offset 3, a
     * hit at parent slot 5 returns 2.
     */
    override fun indexOf(element: T): Int {
        checkForComodification()
        for (i in offset until offset + size) {
            if (element == parentList[i]) return i - offset
        }
        return -1
    }

    override fun isEmpty() = size == 0

    override fun iterator() = listIterator()

    override fun lastIndexOf(element: T): Int {
        checkForComodification()
        for (i in offset + size - 1 downTo offset) {
            if (element == parentList[i]) return i - offset
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<T> {
        return listIterator(0)
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        var removedAny = false
        val iterator = elements.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            // Each element of the collection removes every occurrence of it in the view.
            while (remove(element)) {
                removedAny = true
            }
        }
        return removedAny
    }

    override fun removeAt(index: Int): T {
        checkForComodification()
        val result = parentList.removeAt(offset + index)
        size--
        modCount = parentList.modCount
        return result
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        checkForComodification()
        // The parent drops elements not in the collection within the window and reports how many
        // went, and size shrinks by that count.
        val removed = parentList.retainRange(elements, offset, offset + size)
        if (removed > 0) {
            modCount = parentList.modCount
            size -= removed
        }
        return removed > 0
    }

    override fun set(index: Int, element: T): T {
        checkElementIndex(index, size)
        checkForComodification()
        val result = parentList.set(index + offset, element)
        modCount = parentList.modCount
        return result
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        // Bounds are checked against this view's size, then shifted by offset, so the new view
        // shares the same parent and the offsets stack.
        if (!(fromIndex in 0..toIndex && toIndex <= size)) {
            throwIllegalArgumentException("fromIndex or toIndex are out of bounds")
        }
        checkForComodification()
        return SubListView(parentList, offset + fromIndex, offset + toIndex)
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        checkForComodification()
        // current is the index of the last returned element, so starting at index - 1 makes the
        // first next() return index.
        var current = index - 1
        // Read-only iterator: structural changes through it are rejected.
        return object : MutableListIterator<T> {

            override fun hasNext(): Boolean = current < size - 1
            override fun hasPrevious(): Boolean = current >= 0

            override fun next(): T {
                val newIndex = current + 1
                checkElementIndex(newIndex, size)
                current = newIndex
                // Reads through get, so each step rechecks the parent's modCount.
                return get(newIndex)
            }

            override fun previous(): T {
                val oldIndex = current
                checkElementIndex(oldIndex, size)
                current = oldIndex - 1
                return get(oldIndex)
            }

            override fun nextIndex(): Int = current + 1

            override fun previousIndex(): Int = current

            override fun add(element: T) = rejectModification()
            override fun remove() = rejectModification()
            override fun set(element: T) = rejectModification()
        }
    }
}
