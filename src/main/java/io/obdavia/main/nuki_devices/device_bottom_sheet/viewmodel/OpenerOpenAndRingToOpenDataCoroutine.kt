/*
 * Builds the button state for an opener with both open and ring-to-open actions and publishes it
 * as one DeviceActionsState on the view model. Actions are added only when data is null and the
 * lock's status allows lock actions.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionButtonModel
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.DeviceActionsState

internal class OpenerOpenAndRingToOpenDataCoroutine(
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
        // A non-null data value leaves both lists empty, so no buttons are offered.
        if (data == null) {
            if (model.statusAllowsLockActions(lock.lockId)) {
                primaryActions.add(model.actionButtons.openAction(lock))
                // With hasCounter set, only the open button appears and the secondary list stays
                // empty.
                if (!lock.hasCounter) {
                    secondaryActions.add(model.actionButtons.ringToOpenAction(lock))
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
