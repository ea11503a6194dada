package io.obdavia

/**
 * The automatic-update switch of a firmware screen: whether it shows, whether it can be used,
 * whether it is on, its texts, the help article it links to, and what a change of the switch does.
 */
data class AutoUpdateToggleState(
    val isVisible: Boolean,
    val enabled: Boolean,
    val checked: Boolean,
    val title: TextValue,
    val description: TextValue,
    val helpArticle: HelpData? = null,
    val onCheckedChanged: (Boolean) -> Unit,
)
