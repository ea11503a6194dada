package io.obdavia

import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the setup checklists of the devices and their items (tables checklists and
 * checklist_items).
 */
interface ChecklistDao {
    suspend fun insertChecklist(checklist: ChecklistEntity): Long

    suspend fun insertItems(items: List<ChecklistItemEntity>)

    /** Deletes every checklist of the Nuki. */
    suspend fun deleteChecklist(nukiId: Int)

    /** The number of open items over the Nuki's checklists. */
    suspend fun countItems(nukiId: Int): Int

    suspend fun hasChecklistType(nukiId: Int, type: ChecklistType): Boolean

    fun observeChecklist(nukiId: Int): Flow<ChecklistSnapshot?>

    suspend fun updateItemStatus(checklistId: Int, itemId: AnalyticsEvent2, status: ChecklistItemStatus)

    suspend fun countOpenItems(checklistId: Int): Int

    /** Removes the checklist once all its items are done. */
    suspend fun completeChecklist(checklistId: Int)

    /** Null when the Nuki has no checklist. */
    suspend fun findChecklistId(nukiId: Int): Int?
}
