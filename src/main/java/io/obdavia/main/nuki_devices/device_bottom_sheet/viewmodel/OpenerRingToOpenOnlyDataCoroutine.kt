/*
 * Builds the button state for an opener that offers only ring-to-open and publishes it as one
 * DeviceActionsState on the view model.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionButtonModel
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.DeviceActionsState

internal class OpenerRingToOpenOnlyDataCoroutine(
        private val lock: LockAuthorization,
        private val model: DeviceActionsViewModel
) {

    suspend fun invokeSuspend() {
        val lockName = lock.localName
        val status = model.statusOf(lock)
        val lockState = model.lockStateOf(lock)
        val data = model.dataOf(lock)
        // hasCounter is read once here and used as the continuous-mode flag.
        val hasContinuousMode = lock.hasCounter
        val primaryActions = mutableListOf<ActionButtonModel>()
        val secondaryActions = mutableListOf<ActionButtonModel>()
        // Both lists stay empty unless data is null, the status allows lock actions and the lock
        // has no counter. The secondary list is never filled, so ring-to-open is the only possible
        // button.
        if (data == null) {
            if (model.statusAllowsLockActions(lock.lockId)) {
                if (!hasContinuousMode) {
                    primaryActions.add(model.actionButtons.ringToOpenAction(lock))
                }
            }
        }
        model.stateLiveData.value = DeviceActionsState(
                lockName = lockName,
                status = status,
                lockState = lockState,
                data = data,
                showName = !lock.permissions.isFromM1,
                primaryActions = primaryActions,
                secondaryActions = secondaryActions
        )
    }
}
