package io.obdavia

/**
 * A help center category: its id at the help center, its title and its icon.
 */
data class FaqCategory(
    val helpId: Long,
    val title: Int,
    val icon: Int,
)
