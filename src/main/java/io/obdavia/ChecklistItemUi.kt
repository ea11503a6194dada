package io.obdavia

/** One row of the checklist screen: the item, its title, whether it is done, and its tap action. */
data class ChecklistItemUi(
    val type: AnalyticsEvent2,
    val title: TextResource,
    val isCompleted: Boolean,
    val onClick: () -> Unit
)
