/*
 * Function object that asks the view model to refresh the lock state.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

class RefreshLockStateAction(private val model: DeviceActionsViewModel) : () -> Unit {
 override fun invoke() {
  model.refreshLockState()
 }
}
