package io.obdavia

/**
 * The auto unlock activation choice page: a title, the illustrations of what auto unlock does, and
 * the activate and cancel actions.
 */
data class ActivationChoiceScreenData(
    val title: TextResource,
    val icon: List<Int>,
    val onActivate: () -> Unit,
    val onCancel: () -> Unit,
) : ScreenData
