/*
 * Gathers the name, details, actions and error info for a configurable authorization from the view
 * model and publishes them to stateLiveData as one DeviceActionsState.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2.ConfigurableAuthorization
import io.obdavia.DeviceAction
import io.obdavia.DeviceActionsState
import io.obdavia.DeviceInfo

class GenerateBoxAndVirtualSmartLockDataCoroutine(
 private val authorization: ConfigurableAuthorization,
 private val model: DeviceActionsViewModel
) {
 
 suspend operator fun invoke() {
  val deviceName = authorization.localName
  val details = model.getDeviceDetails(authorization)
  val actionsResult = model.generateActions(authorization)
  val errorInfo = model.generateErrorInfo(authorization)
  val infos = mutableListOf<DeviceInfo>()
  // Nothing in this method adds to actions, so the published state carries an empty list.
  val actions = mutableListOf<DeviceAction>()
  // Extra info is only shown while there is no error to display
  if (errorInfo == null && model.shouldShowBatteryStatus(authorization.lockId)) {
   infos.add((model.infoFactory.createInfo(authorization)))
  }
  val state = DeviceActionsState(
   deviceName, details, actionsResult, errorInfo, !authorization.permissions.isFromM1, infos, actions
  )
  // Assigning value goes through LiveData.setValue, which must run on the main thread.
  model.stateLiveData.value = state
 }
}
