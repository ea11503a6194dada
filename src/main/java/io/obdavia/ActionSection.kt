package io.obdavia

/**
 * One card of action rows on a screen, with an optional title above it and a footer text below.
 */
data class ActionSection(
    val title: TextValue?,
    val items: List<ActionItem>,
    val footer: TextValue? = null,
)
