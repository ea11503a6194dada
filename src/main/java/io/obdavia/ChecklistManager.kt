package io.obdavia

import io.obdavia.db.MainDb
import io.obdavia.device_setup_checklist.data.SmartLockMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The setup checklists of the devices as the smart lock setup's checklist page reads and writes
 * them, on the checklist tables (see [ChecklistRepository]). The page calls it from the main
 * thread and waits for each answer; the database allows that.
 */
object ChecklistManager {

    private val dao: ChecklistDao
        get() = MainDb.database.migrationUserDao

    private val repository: ChecklistRepository
        get() = ChecklistRepository(dao)

    /**
     * A fresh, empty checklist for the device, in the device's smart lock mode (a business
     * checklist for a business lock, else a private one); an earlier checklist is dropped.
     */
    fun prepare(nukiId: Int) = runBlocking {
        val business = AuthorizationStore.getById(nukiId)?.smartLockMode == SmartLockMode.BUSINESS
        repository.createChecklist(nukiId, if (business) ChecklistType.BUSINESS else ChecklistType.PRIVATE, emptyList())
    }

    /** Adds an open item to the device's checklist; without a checklist nothing is added. */
    fun addItem(nukiId: Int, type: ChecklistItem.Type) = runBlocking {
        val checklistId = dao.getChecklistIdByNukiId(nukiId) ?: return@runBlocking
        dao.insertItems(listOf(ChecklistItemEntity(checklistId, type.itemId, ChecklistItemStatus.OPEN)))
    }

    /**
     * Closes an item: [completed] true records it as skipped (marked as done without doing it),
     * false as done. When no item stays open the checklist is finished and goes.
     */
    fun updateItem(nukiId: Int, type: ChecklistItem.Type, completed: Boolean) = runBlocking {
        repository.updateItemStatusByNukiId(
            nukiId,
            type.itemId,
            if (completed) ChecklistItemStatus.SKIPPED else ChecklistItemStatus.DONE
        )
    }

    /** True when the device has no open item (also when it has no checklist at all). */
    fun isCompleted(nukiId: Int): Boolean = runBlocking { repository.countItems(nukiId) == 0 }

    /** The items of the device's checklist, open and done; empty without a checklist. */
    fun getItems(nukiId: Int): List<ChecklistItem> = runBlocking {
        val checklist = repository.observeChecklist(nukiId).first() ?: return@runBlocking emptyList()
        val backup = checklist.checklist.type == ChecklistType.BACKUP
        checklist.items.mapNotNull { item ->
            ChecklistItem.Type.of(item.itemId, backup)?.let { type ->
                ChecklistItem(
                    nukiId = nukiId,
                    type = type,
                    isOpen = item.status == ChecklistItemStatus.OPEN,
                    skipped = item.status == ChecklistItemStatus.SKIPPED
                )
            }
        }
    }

    /** The checklist of the device [authorization] stands for. */
    fun getChecklist(authorization: Authorization): List<ChecklistItem> = getItems(authorization.nukiId)
}
