package io.obdavia

import kotlinx.coroutines.flow.Flow

/**
 * Keeps one checklist per Nuki: createChecklist deletes the old one before inserting, so repeated
 * calls replace rather than add.
 */
class ChecklistRepository(
    private val dao: ChecklistDao,
) {

    /**
     * Creates a new checklist by deleting any existing one and
     * inserting a fresh checklist with its items.
     */
    suspend fun createChecklist(
        nukiId: Int,
        type: ChecklistType,
        itemIds: List<AnalyticsEvent2>,
    ) {

        // Remove any existing checklist for this Nuki
        deleteChecklist(nukiId)

        // The insert returns a Long row id, narrowed to Int; every item below references this id.
        val checklistId = dao.insertChecklist(
            Checklist(
                nukiId = nukiId,
                type = type,
            ),
        ).toInt()

        // Every item starts OPEN; an empty itemIds list yields a checklist with no items.
        val items = itemIds.map { itemId ->
            ChecklistItemEntity(
                checklistId = checklistId,
                itemId = itemId,
                status = ChecklistItemStatus.OPEN,
            )
        }

        dao.insertItems(items)
    }

    /**
     * Deletes the checklist of a Nuki.
     */
    suspend fun deleteChecklist(nukiId: Int) {
        dao.deleteByNukiId(nukiId)
    }

    /**
     * Returns the number of checklist items for a Nuki.
     */
    suspend fun countItems(nukiId: Int): Int {
        return dao.countOpenItemsByNukiId(nukiId)
    }

    /**
     * Checks if a Nuki has a checklist of a specific type.
     */
    suspend fun hasChecklistType(
        nukiId: Int,
        type: ChecklistType,
    ): Boolean {
        return dao.existsByNukiIdAndType(nukiId, type)
    }

    /**
     * Observes a checklist for a specific Nuki.
     */
    fun observeChecklist(nukiId: Int): Flow<ChecklistWithItems?> {
        return dao.getChecklistWithItems(nukiId)
    }

    /**
     * Updates the status of a checklist item.
     *
     * When no open items remain, the checklist is marked as completed.
     */
    suspend fun updateItemStatus(
        checklistId: Int,
        itemId: AnalyticsEvent2,
        status: ChecklistItemStatus,
    ) {

        // Update the item state
        dao.updateItemStatus(
            checklistId = checklistId,
            itemId = itemId,
            status = status,
        )

        // If no open items remain, complete the checklist
        val openItems = dao.countOpenItemsByChecklistId(checklistId)
        // This check runs after every update, so once no item is open, completeChecklist is called
        // again on each later update.
        if (openItems == 0) {
            dao.deleteByChecklistId(checklistId)
        }
    }

    /**
     * Convenience method to update an item using a Nuki ID.
     *
     * Resolves the checklist automatically.
     */
    suspend fun updateItemStatusByNukiId(
        nukiId: Int,
        itemId: AnalyticsEvent2,
        status: ChecklistItemStatus,
    ) {

        // Without a checklist for this Nuki, the update is silently skipped.
        val checklistId = dao.getChecklistIdByNukiId(nukiId) ?: return

        updateItemStatus(
            checklistId = checklistId,
            itemId = itemId,
            status = status,
        )
    }
}
