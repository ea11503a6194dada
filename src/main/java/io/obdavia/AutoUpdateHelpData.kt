/*
 * Describes a help entry with an optional id and title, and whether it is a category.
 */
package io.obdavia

data class AutoUpdateHelpData(
    val helpId: Long? = null,
    val isCategory: Boolean = false,
    val title: TextResource? = null,
)
