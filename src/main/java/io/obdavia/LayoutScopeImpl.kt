/*
 * Supplies the column scope's weight and horizontal-align modifiers, each chaining one layout
 * element onto the receiver with then.
 */
package io.obdavia

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement

object LayoutScopeImpl : ColumnLayoutScope {
    // Modifiers
    override fun UiModifier.weight(
        weight: Float,
        fill: Boolean
    ): UiModifier {
        // Zero, negative and NaN weights all fail here with IllegalArgumentException, since each
        // makes the comparison false.
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        return this.then(
            LayoutWeightElement(RangeUtils.coerceAtMost(weight, Float.MAX_VALUE), fill)
        )
    }

    override fun UiModifier.horizontalAlign(alignment: UiAlignment.Horizontal): UiModifier =
        this.then(HorizontalAlignElement(alignment))
}
