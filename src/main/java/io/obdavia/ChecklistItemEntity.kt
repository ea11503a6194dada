/*
 * Links one checklist, by its id, to an item and that item's status.
 */
package io.obdavia

data class ChecklistItemEntity(
    val checklistId: Int,
    val itemId: AnalyticsEvent2,
    val status: ChecklistItemStatus
)
