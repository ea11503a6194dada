package io.obdavia

object InteractionSpecProvider {
    fun getEnterSpec(interaction: BufferCallback): FiniteAnimationSpec<Dp>? = when (interaction) {
        is PressInteraction.Press -> InteractionSpecs.enterSpec()
        is DragInteraction.Start -> InteractionSpecs.enterSpec()
        is FocusInteraction.Focus -> InteractionSpecs.enterSpec()
        is HoverInteraction.Enter -> InteractionSpecs.enterSpec()
        else -> null
    }

    /**
     * Focus exits with the alternate spec, and the other start interactions with the normal one.
     * Anything else gives null, as in getEnterSpec.
     */
    fun getExitSpec(interaction: BufferCallback): FiniteAnimationSpec<Dp>? = when (interaction) {
        is PressInteraction.Press -> InteractionSpecs.exitSpec()
        is DragInteraction.Start -> InteractionSpecs.exitSpec()
        is FocusInteraction.Focus -> InteractionSpecs.exitAlternateSpec()
        is HoverInteraction.Enter -> InteractionSpecs.exitSpec()
        else -> null
    }
}
