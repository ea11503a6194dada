package io.obdavia

/**
 * What the checklist screen shows: its title and subtitle, the open items under their header, the
 * done items under theirs, and the buttons at the bottom.
 */
data class ChecklistState(
    val title: TextResource,
    val subtitle: TextResource,
    val remainingItemsHeader: TextResource,
    val remainingItems: List<ChecklistItemUi>,
    val completedItemsHeader: TextResource,
    val completedItems: List<ChecklistItemUi>,
    val actionState: ButtonsData
)
