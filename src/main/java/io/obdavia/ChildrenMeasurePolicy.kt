/*
 * Measures every child with the parent's constraints, sizes the layout to the maximum width and
 * height, and places all children stacked at the origin.
 */
package io.obdavia

internal object ChildrenMeasurePolicy : LayoutMeasurePolicy {
    override fun MeasureArea.measure(
        measurables: List<MeasurableItem>,
        constraints: LayoutConstraints
    ): MeasureOutput {
        val placeables = measurables.map { it.measure(constraints) }
        return layout(constraints.maxWidth, constraints.maxHeight, placementBlock = PlaceChildrenBlock(placeables))
    }

    /**
     * Holds the measured children so that placement, which runs after measure returns, visits them
     * in the order they were measured.
     */
    class PlaceChildrenBlock(private val placeables: List<PlaceableItem>) : (PlaceableItem.PlacementArea) -> Unit {
        override fun invoke(scope: PlaceableItem.PlacementArea) {
            val placeablesCount = placeables.size
            for (i in 0 until placeablesCount) {
                scope.placeRelative(placeables[i], 0, 0)
            }
        }
    }
}
