/*
 * Function object that, when invoked, asks the view model to apply auto unlock.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.Authorization2.BaseAuthorization

class AutoUnlockOpenerAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2) : () -> Unit {
 override fun invoke() {
  // The caller must pass a BaseAuthorization, or this cast throws ClassCastException.
  model.applyAutoUnlock(authorization as BaseAuthorization)
 }
}
