package io.obdavia

/** A dialog that asks for a choice: its texts, the actions of its two buttons and of its items. */
data class ConfirmationData(
    val title: String? = null,
    val message: String? = null,
    val firstAction: () -> Unit = {},
    val secondAction: () -> Unit = {},
    val onItemSelected: (String) -> Unit = {},
    val onItemChosen: (String) -> Unit = {},
)
