/*
 * Wraps two ThemeHolder values and reports each intrinsic size as the included size minus the
 * excluded size, clamped at zero. Each of the four measures queries both holders with the same
 * arguments. For example, widths 120 and 150 give 0, not -30. toString prints the pair as
 * (included - excluded).
 */
package io.obdavia

import androidx.compose.ui.unit.Density

data class IntrinsicDifference(
    val included: ThemeHolder,
    val excluded: ThemeHolder
) : ThemeHolder {
    override fun minIntrinsicWidth(
        density: Density,
        layoutDirection: LayoutDirection
    ): Int = (included.minIntrinsicWidth(density, layoutDirection) -
        excluded.minIntrinsicWidth(density, layoutDirection)).coerceAtLeast(0)

    override fun minIntrinsicHeight(density: Density): Int =
        (included.minIntrinsicHeight(density) - excluded.minIntrinsicHeight(density)).coerceAtLeast(0)

    override fun maxIntrinsicHeight(density: Density): Int =
        (included.maxIntrinsicHeight(density) - excluded.maxIntrinsicHeight(density)).coerceAtLeast(0)

    override fun maxIntrinsicWidth(
        density: Density,
        layoutDirection: LayoutDirection
    ): Int = (included.maxIntrinsicWidth(density, layoutDirection) -
        excluded.maxIntrinsicWidth(density, layoutDirection)).coerceAtLeast(0)

    override fun toString(): String {
        return "($included - $excluded)"
    }
}
