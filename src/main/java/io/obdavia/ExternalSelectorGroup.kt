package io.obdavia

/**
 * A choice dialog over [FobChoice] items, shown by SelectFobActionDialog: the item equal to [selected] is
 * preselected, and onConfirm receives the item the user taps. A zero headline or description shows none.
 */
data class ExternalSelectorGroup(
    val headline: Int = 0,
    val description: Int = 0,
    val items: List<FobChoice>,
    val selected: FobChoice?,
    val onConfirm: (FobChoice) -> Unit
)
