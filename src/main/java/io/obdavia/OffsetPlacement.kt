/*
 * Places one placeable at a fixed offset with a layer, and mirrors x in right-to-left layouts.
 */
package io.obdavia

import androidx.compose.ui.layout.Placeable

internal class OffsetPlacement(
    private val placeable: Placeable,
    private val x: Int,
    private val y: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(
        placementScope: Placeable.PlacementScope,
    ) {
        with(placementScope) { placeable.placeRelativeWithLayer(x, y) }
    }

}
