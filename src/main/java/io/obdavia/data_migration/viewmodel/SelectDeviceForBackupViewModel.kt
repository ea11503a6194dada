/*
 * Holds the stored authorizations that can be offered for backup and logs a screen-view analytics
 * event for a chosen one. The init block runs fetchBackupCompatibleDevices, so uiState starts as
 * an empty list and is replaced once the launched coroutine emits the filtered list.
 * logScreenViewEvent looks up the authorization by id through authRepo before logging.
 */
package io.obdavia.data_migration.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.AnalyticsLogger
import io.obdavia.AuthRepository2
import io.obdavia.BaseViewModel
import io.obdavia.ScreenViewTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SelectDeviceForBackupViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val authRepo: AuthRepository2,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel() {
    private val mutableState: MutableStateFlow<SelectDeviceViewData> =
        MutableStateFlow(SelectDeviceViewData(emptyList()))
    val uiState: StateFlow<SelectDeviceViewData> = mutableState.asStateFlow()

    fun fetchBackupCompatibleDevices() {
        viewModelScope.launch {
            mutableState.emit(
                SelectDeviceViewData(
                    AuthorizationStore.getAll(false)
                        .filter {
                            // Each stored entry is converted with Authorization2.factory. An entry
                            // is kept only if the result is a ModernAuthorization with
                            // supportsActions true, and the list holds the original Authorization,
                            // not the converted model.
                            val model = Authorization2.factory(it)
                            model is Authorization2.ModernAuthorization && model.supportsActions
                        }
                )
            )
        }
    }

    fun logScreenViewEvent(authId: Int) {
        viewModelScope.launch {
            // If getAuthorization returns null, nothing is logged. The event fields are filled
            // from the found record's properties as written.
            authRepo.getAuthorization(authId)?.let {
                ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                    ScreenViewTracker.ScreenViewEventData.WelcomeFlowDataMigrationCreateBackup(
                        deviceType = it.deviceType,
                        productVariant = it.isPinStored,
                        region = it.rotationIndex,
                        mountingVariant = it.typeByte
                    )
                )
            }
        }
    }

    data class SelectDeviceViewData(val list: List<Authorization>)

    /**
     * This block is declared after mutableState because Kotlin runs initializers and init blocks
     * in text order. Placed earlier, the fetch would use a field that is not yet set.
     */
    init {
        fetchBackupCompatibleDevices()
    }
}
