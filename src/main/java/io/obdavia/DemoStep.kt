package io.obdavia

/**
 * The bottom area of one demo step: its button, the destination the button leads to, whether
 * the step completes the demo and whether the button is enabled.
 */
data class DemoStep(
    val bottomButton: BottomButton,
    val destination: Destination,
    val completed: Boolean,
    val enabled: Boolean,
)
