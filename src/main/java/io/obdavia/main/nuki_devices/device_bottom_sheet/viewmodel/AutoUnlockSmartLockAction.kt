/*
 * Function object that applies auto unlock on the view model when invoked.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.Authorization2.BaseAuthorization

class AutoUnlockSmartLockAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2) : () -> Unit {
 override fun invoke() {
  // Any authorization that is not a BaseAuthorization makes this cast throw ClassCastException.
  model.applyAutoUnlock(authorization as BaseAuthorization)
 }
}
