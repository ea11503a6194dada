/*
 * Internal contract of prefetch-scope extensions for scrolling to an item, scroll deltas and
 * measurement. The placeholder defaults to null.
 */
package io.obdavia

internal interface LazyListScrollScope {
    fun NestedItemPrefetchScope.scrollToItem(firstVisibleItemIndex: Int)

    fun ItemPrefetchScope.onScroll(
        delta: Float,
        layoutInfo: ListLayoutInfo,
    )

    fun ItemPrefetchScope.onMeasure(layoutInfo: ListLayoutInfo)

    val placeholder: PrefetchRequestListener?
        get() = null
}
