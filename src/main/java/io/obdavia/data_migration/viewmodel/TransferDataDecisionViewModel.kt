/*
 * Looks up an authorization by id and matches it against every stored backup, then publishes only
 * whether at least one backup is compatible as a boolean state. It also builds a screen-view
 * analytics event from that authorization's device and PIN fields. Both methods launch coroutines
 * in viewModelScope, so results arrive asynchronously and the work is cancelled when the view
 * model is cleared.
 */
package io.obdavia.data_migration.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsLogger
import io.obdavia.AuthRepository2
import io.obdavia.BackupMatcher
import io.obdavia.BackupRepository
import io.obdavia.BaseViewModel
import io.obdavia.ScreenViewTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TransferDataDecisionViewModel(
    private val authRepo: AuthRepository2,
    private val backupDao: BackupRepository,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    /**
     * Starts as false, so observers see "no compatible backups" until the first check finishes.
     */
    private val compatibleBackups = MutableStateFlow(false)
    val compatibleBackupsState = compatibleBackups.asStateFlow()

    fun checkForCompatibleBackups(authIdToCheck: Int) {
        viewModelScope.launch {
            val authorization = authRepo.getAuthorization(authIdToCheck)
            val backups = backupDao.getAllBackups()
            // An unknown authorization id (null) becomes an empty list, which sets the state to
            // false instead of throwing.
            val compatible = authorization?.let {
                BackupMatcher.findCompatible(it, backups)
            } ?: emptyList()
            compatibleBackups.emit(compatible.isNotEmpty())
        }
    }

    fun logScreenViewEvent(authId: Int) {
        viewModelScope.launch {
            // When no authorization exists for the id, no event is logged.
            authRepo.getAuthorization(authId)?.let {
                ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                    ScreenViewTracker.ScreenViewEventData.WelcomeFlowDataMigrationIntro(
                        it.deviceType,
                        it.isPinStored,
                        it.rotationIndex,
                        it.typeByte
                    )
                )
            }
        }
    }
}
