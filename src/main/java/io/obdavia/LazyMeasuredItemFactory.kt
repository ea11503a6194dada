/*
 * Measures one lazy-layout item per request and turns the result into an item that a subclass
 * builds. create forwards to measureItem with the default main-axis spacing. measureItem gets the
 * key and content type from the item provider, measures the placeables through the measure scope
 * and derives the cross-axis size from the constraints. It then passes all of these to the
 * abstract createItem.
 */
package io.obdavia

import androidx.compose.ui.layout.Placeable

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope

/** A factory to create a [MeasuredItem] item. */
internal abstract class LazyMeasuredItemFactory(
    private val itemProvider: LazyLayoutItemProvider,
    private val measureScope: LazyLayoutMeasureScope,
    private val defaultMainAxisSpacing: Int
) : GridItemFactory<MeasuredItem> {

    /** Creates a new [MeasuredItem] instance for the given [index]. */
    override fun create(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ): MeasuredItem =
        measureItem(
            index = index,
            constraints = constraints,
            lane = lane,
            span = span,
            mainAxisSpacing = defaultMainAxisSpacing
        )

    /**
     * Unlike create, this lets the caller choose mainAxisSpacing, so an item can be measured with
     * spacing other than the default.
     */
    fun measureItem(
        index: Int,
        constraints: Long,
        lane: Int,
        span: Int,
        mainAxisSpacing: Int
    ): MeasuredItem {
        val key = itemProvider.getKey(index)
        val contentType = itemProvider.getContentType(index)
        val placeables = measureScope.measure(index, constraints)
        // The cross-axis size is whichever dimension the constraints fix, and width is checked
        // first: with both fixed at width 300 and height 80, the result is 300. With neither
        // fixed, require throws IllegalArgumentException.
        val crossAxisSize = if (Constraints.hasFixedWidth(constraints)) {
            Constraints.fixedWidth(constraints)
        } else {
            require(Constraints.hasFixedHeight(constraints)) { "does not have fixed height" }
            Constraints.fixedHeight(constraints)
        }
        return createItem(
            index = index,
            key = key,
            contentType = contentType,
            crossAxisSize = crossAxisSize,
            mainAxisSpacing = mainAxisSpacing,
            placeables = placeables,
            constraints = constraints,
            lane = lane,
            span = span
        )
    }

    fun getSpanProvider(): androidx.compose.foundation.lazy.layout.b =
        itemProvider.getSpanProvider()

    /** Creates a new instance of [MeasuredItem] with the measured [placeables]. */
    abstract fun createItem(
        index: Int,
        key: Any,
        contentType: Any,
        crossAxisSize: Int,
        mainAxisSpacing: Int,
        placeables: List<Placeable>,
        constraints: Long,
        lane: Int,
        span: Int
    ): MeasuredItem
}
