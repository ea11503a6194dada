package io.obdavia

/**
 * As a data class, equality compares position, name and testTag together.
 */
data class SelectorItem(
    val position: Int,
    val name: String,
    val testTag: String = ""
)
