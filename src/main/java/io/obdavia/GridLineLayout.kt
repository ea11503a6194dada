/*
 * Measures one line of a grid. The span layout provider says which items and spans the line holds,
 * each item is measured with a cross-axis size covering its slots, and a subclass assembles the
 * measured items into a line object. slots holds per-slot positions and sizes along the cross
 * axis. vertical decides whether that size becomes a fixed width or a fixed height.
 */
package io.obdavia

abstract class GridLineLayout(
    private val vertical: Boolean,
    private val slots: GridSlots,
    private val gridItemsCount: Int,
    private val spaceBetweenLines: Int,
    private val measuredItemProvider: GridItemMeasurer,
    private val spanLayoutProvider: GridSpanLayout
) {

    fun getLineSpanStart(index: Int): Int = spanLayoutProvider.spanOf(
        index,
        spanLayoutProvider.slotsPerLine
    )

    fun measureLine(lineIndex: Int): GridLine {
        val spanSizeAndPosition = spanLayoutProvider.lineConfiguration(lineIndex)

        val lineSize = spanSizeAndPosition.spans.size
        // No spacing follows an empty line or the line that ends at the last item. For example,
        // firstItemIndex 8 with 2 spans and 10 items gives 0.
        val mainAxisSpacing =
            if (lineSize == 0 || spanSizeAndPosition.firstItemIndex + lineSize == gridItemsCount) 0 else spaceBetweenLines

        // position of the first slot of the current item within the line
        var startSlot = 0
        val items = Array(lineSize) { i ->
            val span = spanSizeAndPosition.spans[i].currentLineSpan
            val constraints = measureSpanPosition(startSlot, span)
            val item = measuredItemProvider.getAndMeasure(
                spanSizeAndPosition.firstItemIndex + i,
                constraints,
                startSlot,
                span,
                mainAxisSpacing
            )
            // startSlot advances inside the initializer, which relies on Array filling indices in
            // order from 0.
            startSlot += span
            item
        }

        return createLine(
            lineIndex,
            items,
            spanSizeAndPosition.spans,
            mainAxisSpacing
        )
    }

    fun measureSpanPosition(startSlot: Int, span: Int): LayoutConstraints {
        // A multi-slot size runs from the start of the first slot to the end of the last, so gaps
        // between slots are included. For example, positions [0,110], sizes [100,100], start 0 and
        // span 2 give 110+100-0 = 210.
        val size = when {
            span == 1 -> slots.sizes[startSlot]
            else -> {
                val endSlot = startSlot + span - 1
                val startOffset = slots.positions[startSlot]
                val endOffset = slots.positions[endSlot] + slots.sizes[endSlot]
                endOffset - startOffset
            }
        }.coerceAtLeast(0)
        return if (vertical) LayoutConstraints.fixedWidth(size) else LayoutConstraints.fixedHeight(size)
    }

    abstract fun createLine(
        index: Int,
        items: Array<GridItem>,
        spans: List<ItemSpan>,
        mainAxisSpacing: Int
    ): GridLine
}
