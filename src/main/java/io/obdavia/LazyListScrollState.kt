/*
 * Holds a lazy list's scroll position as two observable int states: the first visible item's index
 * and its scroll offset. It keeps a prefetch state's index in step with that index.
 * applyMeasureResult updates the position from each measure result and remembers the first visible
 * item's key. findIndexByKey later uses that key to move the index when the item's position
 * changes. scrollToItem sets a position directly and clears the key. Negative indexes or offsets
 * throw exceptions.
 */
package io.obdavia

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

class LazyListScrollState(initialIndex: Int, initialScrollOffset: Int) {
    private val firstIndexState: MutableIntState
    private val scrollOffsetState: MutableIntState
    /**
     * Becomes true once a measurement reports items; after that, even measurements with zero items
     * update the position.
     */
    private var hasMeasured: Boolean = false
    private var lastKnownKey: Any? = null
    /**
     * Its first visible index is rewritten whenever this state's index changes through
     * updateScrollPosition or findIndexByKey.
     */
    val prefetchState: LazyListPrefetchState

    val firstVisibleItemIndex: Int
        get() = this.firstIndexState.intValue

    val firstVisibleItemScrollOffset: Int
        get() = this.scrollOffsetState.intValue

    init {
        this.firstIndexState = mutableIntStateOf(initialIndex)
        this.scrollOffsetState = mutableIntStateOf(initialScrollOffset)
        this.prefetchState = LazyListPrefetchState(initialIndex, 30, 100)
    }

    fun applyMeasureResult(measureResult: LazyListMeasureResult) {
        var firstVisibleItem = measureResult.getFirstVisibleItem()
        // The key is recorded on every measurement, even one skipped below, and it is null when no
        // item is visible.
        lastKnownKey = firstVisibleItem?.getKey()
        // A first measurement with zero items is ignored, so the initial position survives until
        // items arrive. For example, initialIndex 5 with an empty first result stays 5.
        if (this.hasMeasured || measureResult.getTotalItemsCount() > 0) {
            hasMeasured = true
            val scrollOffset = measureResult.getScrollOffset()
            if (scrollOffset < 0) {
                val s = "scrollOffset should be non-negative (" + scrollOffset + ')'
                throw IllegalStateException(s.toString())
            } else {
                // When no item is visible, the index falls back to 0.
                firstVisibleItem = measureResult.getFirstVisibleItem()
                this.updateScrollPosition(
                    firstIndex = if (firstVisibleItem != null) firstVisibleItem.getIndex() else 0,
                    firstScrollOffset = scrollOffset
                )
            }
        }
    }

    fun findIndexByKey(itemProvider: LazyListItemProvider, index: Int): Int {
        val newIndex = findIndexByKey(itemProvider, lastKnownKey, index)
        // The index and the prefetch index are rewritten only when the key resolves to a different
        // index; the scroll offset is kept as it is.
        if (index != newIndex) {
            this.setFirstVisibleItemIndex(newIndex)
            // The prefetch state receives the resolved index.
            this.prefetchState.setFirstVisibleItemIndex(newIndex)
        }

        return newIndex
    }

    fun scrollToItem(firstVisibleItemIndex: Int, scrollOffset: Int) {
        this.updateScrollPosition(firstVisibleItemIndex, scrollOffset)
        lastKnownKey = null
    }

    fun setFirstVisibleItemIndex(value: Int) {
        this.firstIndexState.intValue = value
    }

    fun setFirstVisibleItemScrollOffset(value: Int) {
        this.scrollOffsetState.intValue = value
    }

    fun updateScrollOffset(scrollOffset: Int) {
        if (scrollOffset < 0) {
            val s = "scrollOffset should be non-negative (" + scrollOffset + ')'
            throw IllegalStateException(s.toString())
        } else {
            this.setFirstVisibleItemScrollOffset(scrollOffset)
        }
    }

    /**
     * Only the index is checked here; the offset is checked by the callers applyMeasureResult and
     * updateScrollOffset, but not when it arrives through scrollToItem.
     */
    fun updateScrollPosition(firstIndex: Int, firstScrollOffset: Int) {
        if (firstIndex < 0) {
            val s = "Index should be non-negative ($firstIndex)"
            throw IllegalArgumentException(s.toString())
        } else {
            this.setFirstVisibleItemIndex(firstIndex)
            this.prefetchState.setFirstVisibleItemIndex(firstIndex)
            this.setFirstVisibleItemScrollOffset(firstScrollOffset)
        }
    }
}
