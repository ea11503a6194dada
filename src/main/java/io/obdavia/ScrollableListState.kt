package io.obdavia

interface ScrollableListState {
    fun getFirstVisibleItemIndex(): Int

    fun getFirstVisibleItemScrollOffset(): Int

    /**
     * Extension on Bn3, so it can only be called with a Bn3 receiver in scope.
     */
    fun Bn3.scrollToItem(index: Int, scrollOffset: Int)

    fun getOffsetForItem(targetIndex: Int): Float

    /**
     * Hands the Bn3 to the suspending block.
     */
    suspend fun animateScrollToItem(block: suspend (Bn3) -> Unit)

    fun getItemCount(): Int

    fun getViewportSize(): Int
}
