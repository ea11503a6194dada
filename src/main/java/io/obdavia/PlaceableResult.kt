package io.obdavia

import androidx.compose.ui.layout.Placeable

internal data class PlaceableResult(
    val result: LayoutResult,
    val placeable: Placeable
) : VisibilityAware {
    /**
     * Reports the negation of the placeable's layout input hidden flag as this result's visibility.
     */
    override val isVisible: Boolean
        get() = !placeable.layoutInput.isHidden
}
