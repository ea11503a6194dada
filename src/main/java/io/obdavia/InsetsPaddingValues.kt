/*
 * Adapts Compose window insets to PaddingValues: every padding query reads the current inset in
 * pixels and converts it to Dp with the stored density, so padding follows inset changes without a
 * new instance. Left and right are resolved by the insets for the given layout direction.
 */
package io.obdavia

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * [PaddingValues] implementation that reads padding values dynamically from the received [insets].
 */
@Stable
class InsetsPaddingValues(
    private val insets: WindowInsets,
    private val density: Density,
    ) : PaddingValues {
    override fun calculateTopPadding(): Dp {
        with(density) { return insets.getTop(this).toDp() }
    }

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp {
        with(density) { return insets.getLeft(this, layoutDirection).toDp() }
    }

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp {
        with(density) { return insets.getRight(this, layoutDirection).toDp() }
    }

    override fun calculateBottomPadding(): Dp {
        with(density) { return insets.getBottom(this).toDp() }
    }

    /**
     * Two instances are equal only when both the insets and the density are equal; hashCode
     * combines the same two fields with the usual multiplier of 31.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsPaddingValues) return false
        return insets == other.insets && density == other.density
    }

    override fun hashCode(): Int {
        var result = insets.hashCode()
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "InsetsPaddingValues(insets=$insets, density=$density)"
    }
}
