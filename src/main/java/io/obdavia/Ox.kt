/*
 * Implements the box-with-constraints scope over a density and a packed constraints value, and
 * hands alignment and parent-size modifiers to the shared box scope instance. Maximum width and
 * height turn pixel bounds into dp through the density. Value equality lets two scopes built from
 * the same density and constraints compare alike.
 */
package io.obdavia

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class BoxConstraintsScope(
    val density: Density,
    private val constraints: Long
) : BoxWithConstraintsScope, BoxScope {

    private val boxScope = androidx.compose.foundation.layout.BoxScopeInstance

    override fun Modifier.matchParentSize(): Modifier =
        with(boxScope) { this@matchParentSize.matchParentSize() }

    override fun getConstraints(): Long = constraints

    /**
     * An unbounded width yields Dp.Infinity; otherwise the maximum pixel width is converted to dp
     * with the stored density.
     */
    override fun getMaxWidth(): Float =
        if (PackedConstraints.hasBoundedWidth(getConstraints())) with(density) { PackedConstraints.maxWidth(getConstraints()).toDp() } else Dp.Infinity

    override fun getMaxHeight(): Float =
        if (PackedConstraints.hasBoundedHeight(getConstraints())) with(density) { PackedConstraints.maxHeight(getConstraints()).toDp() } else Dp.Infinity

    override fun Modifier.align(alignment: Alignment): Modifier =
        with(boxScope) { this@align.align(alignment) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxConstraintsScope) return false

        if (density != other.density) return false
        // Constraints are compared through PackedConstraints rather than ==, and hashCode mixes
        // the same two values, so equal scopes hash equal.
        if (!PackedConstraints.areEqual(constraints, other.constraints)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + PackedConstraints.hashOf(constraints)
        return result
    }

    override fun toString(): String {
        return "BoxWithConstraintsScopeImpl(density=$density, constraints=${PackedConstraints.format(constraints)})"
    }
}
