/*
 * Chooses the error, if any, to show for an authorization. Bluetooth state is read once from the
 * default adapter, and a missing adapter counts as disabled. For a BaseAuthorization with
 * Bluetooth off, the PIN support flags select one of two factory errors; otherwise the view
 * model's helper for that subtype decides.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import android.bluetooth.BluetoothAdapter
import io.obdavia.Authorization2
import io.obdavia.Authorization2.BaseAuthorization
import io.obdavia.Authorization2.ConfigurableAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.ErrorInfo

class GenerateErrorInfoCoroutine(
 private val authorization: Authorization2,
 private val model: DeviceActionsViewModel
) {
 
 suspend operator fun invoke(): ErrorInfo? {
  val bluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
  if (authorization is BaseAuthorization) {
   if (!bluetoothEnabled && authorization.permissions.isNoPinSupported) {
    return model.errorFactory.bluetoothOffError()
   } else if (!bluetoothEnabled && authorization.permissions.isPinSupported) {
    return model.errorFactory.bluetoothSetupError()
   }
  }
  
  // Kotlin takes the first matching branch, so a ConfigurableAuthorization goes here even if it
  // also matches a later type.
  return when (authorization) {
   is ConfigurableAuthorization -> model.errorInfoForConfigurable(authorization)
   is ModernAuthorization -> model.errorInfoForModern(authorization, bluetoothEnabled)
   is TimedBaseAuthorization -> model.errorInfoForTimed(authorization, bluetoothEnabled)
   is LockAuthorization -> model.errorInfoForLock(authorization, bluetoothEnabled)
   else -> null
  }
 }
}
