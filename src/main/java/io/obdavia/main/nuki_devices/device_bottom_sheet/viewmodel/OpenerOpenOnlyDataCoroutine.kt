/*
 * Builds the button state for an opener that offers only the open action and publishes it as one
 * DeviceActionsState on the view model. The open button is added only when data is null and the
 * status allows lock actions. The secondary list is never filled.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionButtonModel
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.DeviceActionsState

internal class OpenerOpenOnlyDataCoroutine(
        private val lock: LockAuthorization,
        private val model: DeviceActionsViewModel
) {

    suspend fun invokeSuspend() {
        val lockName = lock.localName
        val status = model.statusOf(lock)
        val lockState = model.lockStateOf(lock)
        val data = model.dataOf(lock)
        val primaryActions = mutableListOf<ActionButtonModel>()
        val secondaryActions = mutableListOf<ActionButtonModel>()
        if (data == null) {
            if (model.statusAllowsLockActions(lock.lockId)) {
                primaryActions.add(model.actionButtons.openAction(lock))
            }
        }
        // showName is false when the lock's permissions have isFromM1 set.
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
