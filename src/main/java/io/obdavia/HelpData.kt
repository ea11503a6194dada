package io.obdavia

/**
 * A help-center article to link to, by id; a titled one is opened under its title.
 */
data class HelpData(
    val id: Long?,
    val isTitled: Boolean = false,
    val title: TextValue? = null,
)
