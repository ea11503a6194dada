/*
 * Chooses the success message for the end of keypad setup and emits it once through stateLiveData.
 * Tap-to-unlock mode overrides the device type; otherwise pairedType of keypadAuthorization picks
 * opener, door or keyturner.
 */
package io.obdavia.keypad.viewmodel

import io.obdavia.DeviceInfo3
import io.obdavia.EventLiveData
import androidx.lifecycle.ViewModel
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel.SetupState.DOOR_PAIRED
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel.SetupState.KEYTURNER_PAIRED
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel.SetupState.OPENER_PAIRED
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel.SetupState.TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED

class KeypadSetupSuccessViewModel : ViewModel() {

    /**
     * When left null, the safe call yields null and the result falls to KEYTURNER_PAIRED.
     */
    var keypadAuthorization: DeviceInfo3? = null
    val stateLiveData = EventLiveData<SetupStateData>()

    enum class SetupState {
        KEYTURNER_PAIRED, OPENER_PAIRED, DOOR_PAIRED, TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED
    }

    class SetupStateData(val state: SetupState)

    /**
     * When nfcNukiAppMode is true, TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED is shown whatever the paired
     * type.
     */
    fun showSetupState(nfcNukiAppMode: Boolean) {
        if (nfcNukiAppMode) {
            stateLiveData.setEvent(SetupStateData(TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED))
        } else {
            // device type of the paired authorization: 2 is an opener, 3 a door
            when (keypadAuthorization?.pairedType) {
                2.toByte() -> {
                    stateLiveData.setEvent(SetupStateData(OPENER_PAIRED))
                }
                3.toByte() -> {
                    stateLiveData.setEvent(SetupStateData(DOOR_PAIRED))
                }
                else -> {
                    // Covers a null authorization and every pairedType other than 2 or 3.
                    stateLiveData.setEvent(SetupStateData(KEYTURNER_PAIRED))
                }
            }
        }
    }
}
