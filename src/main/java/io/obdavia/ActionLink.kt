package io.obdavia

/**
 * A tappable text link shown in an info box: its text, whether it shows a leading icon, whether it
 * is emphasised, and what a tap does.
 */
data class ActionLink(
    val text: TextResource,
    val showIcon: Boolean,
    val emphasized: Boolean,
    val onClick: () -> Unit,
)
