package io.obdavia

/**
 * A secondary (link) button: its title, an optional hint shown with it, and what a tap does.
 */
data class SecondaryButtonData(
    val title: TextResource,
    val hint: TextResource? = null,
    val onClick: () -> Unit,
)
