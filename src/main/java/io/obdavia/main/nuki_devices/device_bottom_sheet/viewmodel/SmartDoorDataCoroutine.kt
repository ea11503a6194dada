/*
 * Builds the four action buttons for a smart door and publishes them as one DeviceActionsState on
 * the view model. Buttons are added only when data is null and the status allows lock actions.
 * hasKnobState then decides which of lock and unlock comes first, and ring and aux follow.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionButtonModel
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.DeviceActionsState

internal class SmartDoorDataCoroutine(
        private val lock: TimedBaseAuthorization,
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
                // The primary slot takes unlock when hasKnobState is true and lock otherwise. The
                // secondary slot below takes the other one, so lock and unlock each appear exactly
                // once.
                if (lock.hasKnobState) {
                    primaryActions.add(model.actionButtons.unlockAction(lock))
                } else {
                    primaryActions.add(model.actionButtons.lockAction(lock))
                }
                primaryActions.add(model.actionButtons.ringAction(lock))
                if (lock.hasKnobState) {
                    secondaryActions.add(model.actionButtons.lockAction(lock))
                } else {
                    secondaryActions.add(model.actionButtons.unlockAction(lock))
                }
                // For example, with hasKnobState true the result is primary [unlock, ring] and
                // secondary [lock, aux].
                secondaryActions.add(model.actionButtons.auxAction(lock))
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
