/*
 * Padding that pairs a Dp amount with a list of resource ids. Adding two paddings sums the Dp
 * values and joins the id lists. Equality and hashing use both fields, so the same Dp with
 * different or reordered ids is not equal.
 */
package io.obdavia

import androidx.compose.ui.unit.Dp

public class PaddingDimension constructor(
    public val dp: Dp = Dp(0.0F),
    public val resourceIds: List<Int> = emptyList()
) {
    /**
     * This padding's ids come first. For example, 8dp with [a] plus 4dp with [b] gives 12dp with
     * [a, b].
     */
    public operator fun plus(other: PaddingDimension): PaddingDimension = PaddingDimension(
        dp = dp + other.dp,
        resourceIds = resourceIds + other.resourceIds
    )

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaddingDimension) return false
        if (dp != other.dp) return false
        if (resourceIds != other.resourceIds) return false
        return true
    }

    public override fun hashCode(): Int = dp.hashCode() * 31 + resourceIds.hashCode()

    public override fun toString(): String = "PaddingDimension(dp=" + dp + ", resourceIds=" + resourceIds + ')'

    public companion object {
        public val ZERO: PaddingDimension = PaddingDimension()
    }
}
