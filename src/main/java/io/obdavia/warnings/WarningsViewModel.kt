/*
 * Marks the smart lock rating warning as consumed for a device and refreshes the warning list. For
 * ratings above 3 it also emits the device id to the UI.
 */
package io.obdavia.warnings

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.warnings.amazon.ShareOpinionActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class WarningsViewModel(
    private val ioDispatcher: CoroutineContext,
) : BaseViewModel() {

    val resolvedWarning = EventLiveData<Int>()

    /**
     * Resolves the rating warning of the given device and, for a [rating] above 3,
     * posts [nukiId] to [resolvedWarning].
     */
    fun onSmartLockRate(rating: Int, nukiId: Int) {
        // Runs whatever the rating, so even a low rating clears the warning.
        resolveWarning(nukiId)
        // A rating of 3 stops here, while 4 goes on to post nukiId.
        if (rating <= 3) return
        // Launched in its own coroutine without waiting for resolveWarning's coroutine to finish.
        viewModelScope.launch(ioDispatcher) {
            resolvedWarning.postValue(nukiId)
        }
    }

    fun resolveWarning(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            // The authorization subtype selects which repository's warning state is set, and any
            // other type changes no state.
            when (val authorization: Authorization2 = Authorization2.factory.create(nukiId)) {
                is Authorization2.RegionalAuthorizationEu -> {
                    WarningPreferences.GoRepository.setSLRateWarningState(WarningPreferences.WarningState.CONSUMED)
                }
                is Authorization2.DoorSensorAuthorization -> {
                    WarningPreferences.ProRepository.setSLRateWarningState(WarningPreferences.WarningState.CONSUMED)
                }
                is Authorization2.DoorSensorAuthorizationAlt -> {
                    WarningPreferences.UltraRepository.setSLRateWarningState(WarningPreferences.WarningState.CONSUMED)
                }
                else -> {}
            }
            // Called for every nukiId, including ones that matched no branch above.
            ShareOpinionActivity.updateWarnings()
        }
    }
}
