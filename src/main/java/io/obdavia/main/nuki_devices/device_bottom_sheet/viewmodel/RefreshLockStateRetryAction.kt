/*
 * Behaves like RefreshLockStateAction: invoking it refreshes the lock state.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

class RefreshLockStateRetryAction(private val model: DeviceActionsViewModel) : () -> Unit {
 override fun invoke() {
 model.refreshLockState()
 }
}
