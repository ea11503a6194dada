package io.obdavia

/**
 * A help-center link: an article (when titled, opened with its title) or else a whole section,
 * by id.
 */
data class HelpData(
    val id: Long?,
    val isTitled: Boolean = false,
    val title: TextValue? = null,
)
