package io.obdavia

import androidx.compose.ui.layout.Placeable

import androidx.compose.ui.layout.MeasureScope

/**
 * Base class for lazy lists that want to measure content as lazy items.
 *
 * @param constraints Constraints for the lazy list.
 * @param isVertical Whether the primary axis of the lazy list is vertical.
 * @param itemProvider Item provider to query item info from
 * @param measureScope Lazy measure scope that used to calculate [LazyMeasuredItem]
 */
internal abstract class LazyItemMeasurer(
    constraints: Long,
    isVertical: Boolean,
    private val itemProvider: LazyListLayout,
    private val measureScope: MeasureScope,
) : GridItemFactory<LazyMeasuredItem> {
    /**
     * The cross axis keeps the list's max and the main axis is unbounded. For example, a vertical
     * list with maxWidth 300 gives children maxWidth 300 and maxHeight Int.MAX_VALUE.
     */
    private val childConstraints: Long =
        ConstraintsUtil.create(
            maxWidth = if (isVertical) PackedConstraints.maxWidth(constraints) else Int.MAX_VALUE,
            maxHeight = if (!isVertical) PackedConstraints.maxHeight(constraints) else Int.MAX_VALUE,
        )

    abstract fun createItem(
        index: Int,
        key: Any,
        contentType: Any?,
        placeables: List<Placeable>,
        constraints: Long
    ): LazyMeasuredItem

    /**
     * lane and span are ignored; the item is measured with the constraints passed in.
     */
    override fun obtainItem(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ): LazyMeasuredItem {
        return getAndMeasure(index, constraints)
    }

    /**
     * Defaults to childConstraints; key and content type come from the item provider for the same
     * index.
     */
    fun getAndMeasure(index: Int, constraints: Long = childConstraints): LazyMeasuredItem =
        createItem(
            index,
            itemProvider.getKey(index),
            itemProvider.getContentType(index),
            measureScope.measure(index, constraints),
            constraints,
        )

    fun getChildConstraints(): Long = childConstraints
    fun getItemFactory(): androidx.compose.foundation.lazy.layout.b = itemProvider.getItemFactory()
}
