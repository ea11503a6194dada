/*
 * Packs a measured size, alignment lines, optional rulers and a placement block into a
 * LayoutResult, with layout as the shortcut without rulers. Placement waits until placeChildren is
 * called on the result.
 */
package io.obdavia

interface LayoutScope
    : MeasureContext {

    fun layoutWithRulers(
        width: Int,
        height: Int,
        alignmentLines: Map<LayoutAlignmentLine, Int>,
        rulers: (RulerPlacementScope.() -> Unit)?,
        placementBlock: LayoutPlaceable.PlacementContext.() -> Unit
    ): LayoutResult {
        // Each dimension has to fit into 24 bits.
        if (!((width and 0xFFFFFF.inv()) == 0 && (height and 0xFFFFFF.inv()) == 0)) {
            // Negative sizes also end up here, since their high bits are set, and so does
            // 16777216, which sets bit 24; the error is only reported, and the result is still
            // built with that value.
            ComposeLogger.reportError("Size($width x $height) is out of range. Each dimension must be between " +
                "0 and 16777215.")
        }
        return object : LayoutResult {
            override val width: Int get() = width
            override val height: Int get() = height
            override val alignmentLines: Map<LayoutAlignmentLine, Int> get() = alignmentLines
            override fun getRulers(): (RulerPlacementScope.() -> Unit)? = rulers
            override fun placeChildren() {
                (this@LayoutScope as? PlacementScopeOwner)?.run {
                    // A scope that owns a placement context supplies it; otherwise a default
                    // context is built from the result's width and layoutDirection.
                    placementBlock(placementContext)
                } ?: placementBlock(DefaultPlacementContext(width, layoutDirection))
            }
        }
    }

    fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<LayoutAlignmentLine, Int> = emptyMap(),
        placementBlock: LayoutPlaceable.PlacementContext.() -> Unit
    ): LayoutResult = layoutWithRulers(width, height, alignmentLines, null, placementBlock)
}
