/*
 * When invoked, sends a ping with a fixed argument through the view model's command sender.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

class SendPingAction(private val model: DeviceActionsViewModel) : () -> Unit {
 override fun invoke() {
  model.commandSender.sendPing(4402753572497L)
 }
}
