package io.obdavia

/**
 * As a data class, equality compares index, text and value together; value is the row's test tag.
 */
data class SelectorItem(
    val index: Int,
    val text: String,
    val value: String = ""
)
