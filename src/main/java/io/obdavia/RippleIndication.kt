/*
 * A factory that hands each InteractionSource a node from ej0, set up with bounded, radius and a
 * color source. Equality and hashing cover all four fields, so two factories with the same
 * settings compare equal.
 */
package io.obdavia

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.unit.Dp

/**
 * [IndicationNodeFactory] that creates a new [DelegatableNode] which will draw the ripple.
 */
class RippleIndication private constructor(
    private val bounded: Boolean,
    private val radius: Dp,
    private val colorProducer: ColorProducer?,
    private val color: Color,
) : IndicationNodeFactory {

    /**
     * The public constructor fixes a color and leaves colorProducer null, so create wraps that
     * color instead.
     */
    constructor(bounded: Boolean, radius: Dp, color: Color) : this(
        bounded = bounded, radius = radius, color = color, colorProducer = null
    )

    /**
     * Uses the stored colorProducer when there is one; otherwise it builds a new producer each
     * call that always returns color.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return ej0(
            interactionSource,
            bounded,
            radius,
            colorProducer ?: ColorProducer { /* always value of [color] */ color }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleIndication) return false

        if (bounded != other.bounded) return false
        if (radius != other.radius) return false
        // Producers compare with their own equals, so two distinct lambdas make otherwise equal
        // factories unequal.
        if (colorProducer != other.colorProducer) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounded.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + (colorProducer?.hashCode() ?: 0)
        result = 31 * result + color.hashCode()
        return result
    }
}
