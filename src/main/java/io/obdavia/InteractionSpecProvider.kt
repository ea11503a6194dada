/*
 * Chooses the indication animation spec for an interaction. Presses, drag starts, focus and
 * hover-enter get a spec, and any other interaction gets null.
 */
package io.obdavia

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.PressInteraction

object InteractionSpecProvider {
    fun getEnterSpec(interaction: BufferCallback): FiniteAnimationSpec<Dp>? = when (interaction) {
        is PressInteraction.Press -> InteractionSpecs.enterSpec()
        is DragInteraction.Start -> InteractionSpecs.enterSpec()
        is FocusInteraction.Focus -> InteractionSpecs.enterSpec()
        is HoverInteraction.Enter -> InteractionSpecs.enterSpec()
        else -> null
    }

    /**
     * The exit spec is chosen by the interaction being left. Focus gets the alternate exit spec,
     * while press, drag and hover share exitSpec.
     */
    fun getExitSpec(interaction: BufferCallback): FiniteAnimationSpec<Dp>? = when (interaction) {
        is PressInteraction.Press -> InteractionSpecs.exitSpec()
        is DragInteraction.Start -> InteractionSpecs.exitSpec()
        is FocusInteraction.Focus -> InteractionSpecs.exitAlternateSpec()
        is HoverInteraction.Enter -> InteractionSpecs.exitSpec()
        else -> null
    }
}
