package io.obdavia

/**
 * A checklist read together with its items.
 */
data class ChecklistWithItems(
    val checklist: Checklist,
    val items: List<ChecklistItemEntity>,
)
