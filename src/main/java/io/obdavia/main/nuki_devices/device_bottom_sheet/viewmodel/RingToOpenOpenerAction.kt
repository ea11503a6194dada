/*
 * Function object that applies ring to open on the view model when invoked.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.Authorization2.LockAuthorization

class RingToOpenOpenerAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2) : () -> Unit {
 override fun invoke() {
  // The authorization must be a LockAuthorization, or this cast throws ClassCastException.
  model.applyRingToOpen(authorization as LockAuthorization)
 }
}
