/*
 * Suspending step that gathers the view model's dialog state, firmware info and finish callback
 * into one update event and emits it on the UI state flow.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.CY
import io.obdavia.FirmwareUpdateData
import io.obdavia.UpdateEvent

class UpdateStatusCoroutine(private val model: FirmwareUpdateMainViewModel) {
    suspend fun invoke(scope: CY) {
        val uiStateFlow = model.getUiStateFlow()
        val dialogState = model.getDialogState()
        // firmwareInfo is set before the update check runs
        val firmwareInfo = model.getFirmwareInfo() ?: throw UninitializedPropertyAccessException("firmwareInfo")
        // Reached only with non-null firmwareInfo; a null value throws
        // UninitializedPropertyAccessException, and no event is emitted.
        val updateData = FirmwareUpdateData(dialogState, firmwareInfo)
        val onFinished = model.getOnFinished()
        val event = UpdateEvent(updateData, false, onFinished = onFinished)
        uiStateFlow.emit(event)
    }
}
