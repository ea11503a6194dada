package io.obdavia

import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the setup checklists of the devices and their items (tables checklists and
 * checklist_items).
 */
interface ChecklistDao {
    suspend fun insertChecklist(checklist: Checklist): Long

    suspend fun insertItems(items: List<ChecklistItemEntity>)

    /** Deletes every checklist of the Nuki. */
    suspend fun deleteByNukiId(nukiId: Int)

    /** The number of open items over the Nuki's checklists. */
    suspend fun countOpenItemsByNukiId(nukiId: Int): Int

    suspend fun existsByNukiIdAndType(nukiId: Int, type: ChecklistType): Boolean

    fun getChecklistWithItems(nukiId: Int): Flow<ChecklistWithItems?>

    suspend fun updateItemStatus(checklistId: Int, itemId: AnalyticsEvent2, status: ChecklistItemStatus)

    suspend fun countOpenItemsByChecklistId(checklistId: Int): Int

    /** Removes the checklist once all its items are done. */
    suspend fun deleteByChecklistId(checklistId: Int)

    /** Null when the Nuki has no checklist. */
    suspend fun getChecklistIdByNukiId(nukiId: Int): Int?
}
