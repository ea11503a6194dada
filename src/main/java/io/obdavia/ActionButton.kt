package io.obdavia

/**
 * A button of an update prompt: its label and what a click does.
 */
data class ActionButton(
    val buttonText: Int,
    val onClick: () -> Unit,
)
