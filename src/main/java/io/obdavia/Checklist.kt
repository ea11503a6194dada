package io.obdavia

/**
 * A device's setup checklist (table checklists); a checklistId of 0 lets the database assign one.
 */
data class Checklist(
    val checklistId: Int = 0,
    val nukiId: Int,
    val type: ChecklistType,
)
