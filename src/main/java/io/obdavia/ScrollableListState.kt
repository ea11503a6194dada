package io.obdavia

import androidx.compose.foundation.gestures.ScrollScope

interface ScrollableListState {
    fun getFirstVisibleItemIndex(): Int

    fun getFirstVisibleItemScrollOffset(): Int

    /**
     * Extension on ScrollScope, so it can only be called with a ScrollScope receiver in scope.
     */
    fun ScrollScope.scrollToItem(index: Int, scrollOffset: Int)

    fun getOffsetForItem(targetIndex: Int): Float

    /**
     * Hands the ScrollScope to the suspending block.
     */
    suspend fun animateScrollToItem(block: suspend (ScrollScope) -> Unit)

    fun getItemCount(): Int

    fun getViewportSize(): Int
}
