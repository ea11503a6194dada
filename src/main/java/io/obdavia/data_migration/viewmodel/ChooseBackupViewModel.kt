/*
 * Backs a screen that lists backups compatible with one device and lets the user mark one of them.
 * readBackups fills the private backups list newest first in a coroutine and publishes a snapshot
 * through uiState. backupSelected flips selection flags on that list and publishes again with the
 * chosen id. logScreenViewEvent only records an analytics event.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization2
import io.obdavia.AuthRepository2
import io.obdavia.BackupMatcher
import io.obdavia.BackupRepository
import io.obdavia.BaseViewModel
import io.obdavia.ScreenViewTracker
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChooseBackupViewModel(
    private val authRepo: AuthRepository2,
    private val backupDao: BackupRepository,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    /**
     * Working list shared by readBackups and backupSelected. uiState only receives copies of it.
     */
    private val backups = ArrayList<BackupEntryViewData>()

    private val mutableUiState = MutableStateFlow(ChooseBackupViewData(emptyList()))
    val uiState: StateFlow<ChooseBackupViewData> = mutableUiState.asStateFlow()

    fun logScreenViewEvent(nukiId: Int) {
        viewModelScope.launch {
            // No event is logged when no authorization exists for nukiId.
            val authorization = authRepo.getAuthorization(nukiId) ?: return@launch
            val event = ScreenViewTracker.ScreenViewEventData.WelcomeFlowDataMigrationSelectBackup(
                deviceType = authorization.deviceType,
                productVariant = authorization.isPinStored,
                region = authorization.rotationIndex,
                mountingVariant = authorization.typeByte,
            )
            ScreenViewTracker(analyticsLogger).logScreenViewEvent(event)
        }
    }

    fun onUiEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is UiEvent.SelectedBackup -> backupSelected(uiEvent.backup)
        }
    }

    fun readBackups(nukiId: Int) {
        // Clearing happens at once, outside the coroutine; a freshly loaded state carries its own copy
        // of the list, so clearing does not empty what it shows.
        backups.clear()

        viewModelScope.launch {
            // hasOtherDiffs is computed over every stored authorization, not just the one for
            // nukiId, and before that one is looked up.
            val activeAuthorizations = authRepo.getAllAuthorizations()

            // True if any stored authorization is a modern one that is not openable
            val hasOtherDiffs = activeAuthorizations.any {
                val auth = Authorization2.create(it)
                auth is Authorization2.ModernAuthorization && !auth.supportsActions
            }

            // If nukiId has no authorization, nothing is emitted: the already cleared list stays
            // empty and uiState keeps its previous value.
            val activeAuth = authRepo.getAuthorization(nukiId) ?: return@launch
            // Matches are ordered by creationDate descending, so dates 100, 300, 200 become 300,
            // 200, 100.
            val backupMatches = backupDao.getAllBackups()
            // Sorted by recency
            BackupMatcher.findCompatible(activeAuth, backupMatches).sortedByDescending { it.creationDate }
                .forEach { match ->
                    backups += BackupEntryViewData(match.nukiId, match.deviceName, match.creationDate)
                }

            // Each load resets the selection to 0, so an earlier choice is dropped even if that
            // backup is still listed.
            mutableUiState.emit(
                ChooseBackupViewData(
                    backupList = backups.toList(),
                    selectedBackupNukiId = 0,
                    hasOtherDevicesForBackup = hasOtherDiffs
                )
            )
        }
    }

    fun backupSelected(backup: BackupEntryViewData) {
        // toList copies the list but not its entries, so these flags also change on entries held
        // in previously emitted states.
        backups.forEach { it.selected = false }
        // first throws NoSuchElementException unless the backup's nukiId is in the current list,
        // so callers must pass an entry from the latest state.
        backups.first { it.nukiId == backup.nukiId }.selected = true

        viewModelScope.launch {
            // The emitted backupList is a copy, so a later readBackups does not clear it under the
            // UI. The new selectedBackupNukiId makes the state differ.
            mutableUiState.emit(
                uiState.value.copy(
                    backupList = backups.toList(),
                    selectedBackupNukiId = backup.nukiId
                )
            )
        }
    }

    /**
     * Data class equality lets the StateFlow skip a state that equals the current one.
     */
    data class ChooseBackupViewData(
        val backupList: List<BackupEntryViewData>,
        val selectedBackupNukiId: Int = 0,
        val hasOtherDevicesForBackup: Boolean = false
    )

    interface UiEvent {
        data class SelectedBackup(val backup: BackupEntryViewData) : UiEvent
    }

    data class BackupEntryViewData(
        val nukiId: Int,
        val name: String,
        val date: Long,
        var selected: Boolean = false,
    )
}
