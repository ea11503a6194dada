/*
 * Builds the action buttons for a smart lock and publishes them as one DeviceActionsState on the
 * view model. With no data and an allowing status, the primary list holds lock or unlock plus
 * ring. The secondary list depends on hasKnobState and isUsDeadbolt.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionButtonModel
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.DeviceActionsState

internal class SmartLockDataCoroutine(
        private val lock: ModernAuthorization,
        private val model: DeviceActionsViewModel
) {

    suspend fun invokeSuspend() {
        val lockName = lock.localName
        val status = model.statusOf(lock)
        val lockState = model.lockStateOf(lock)
        val data = model.dataOf(lock)
        // These read-only lists start empty and are replaced as a whole, so non-null data or a
        // blocked status leaves no buttons.
        var primaryActions: List<ActionButtonModel> = listOf()
        var secondaryActions: List<ActionButtonModel> = listOf()
        if (data == null) {
            if (model.statusAllowsLockActions(lock.lockId)) {
                primaryActions = listOf(
                        if (lock.hasKnobState) {
                            model.actionButtons.unlockAction(lock)
                        } else {
                            model.actionButtons.lockAction(lock)
                        },
                        model.actionButtons.ringAction(lock)
                )
                // listOfNotNull drops the null second entry for non-deadbolt locks. With
                // hasKnobState false, a non-deadbolt lock gets primary [lock, ring] and secondary
                // [aux], while a deadbolt gets secondary [unlock, aux]. With hasKnobState true,
                // the secondary list is [lock] for a non-deadbolt lock and [lock, aux] for a
                // deadbolt.
                secondaryActions = listOfNotNull(
                        if (lock.hasKnobState) {
                            model.actionButtons.lockAction(lock)
                        } else if (!lock.isUsDeadbolt) {
                            model.actionButtons.auxAction(lock)
                        } else {
                            model.actionButtons.unlockAction(lock)
                        },
                        if (lock.isUsDeadbolt) {
                            model.actionButtons.auxAction(lock)
                        } else {
                            null
                        }
                )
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
