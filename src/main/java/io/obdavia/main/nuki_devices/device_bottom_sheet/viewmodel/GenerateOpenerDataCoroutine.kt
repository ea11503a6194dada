/*
 * Dispatches on the authorization's open mode to the matching view-model apply method.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.LockAuthorization.OpenMode

class GenerateOpenerDataCoroutine(
 private val authorization: LockAuthorization,
 private val model: DeviceActionsViewModel
) {
 
 suspend operator fun invoke() {
  // Any openMode other than these three reaches the else branch and changes nothing.
  when (authorization.openMode) {
   OpenMode.OPEN_ONLY -> model.applyOpenOnly(authorization)
   OpenMode.RTO_ONLY -> model.applyRtoOnly(authorization)
   OpenMode.OPEN_AND_RTO -> model.applyOpenAndRto(authorization)
   else -> Unit
  }
 }
}
