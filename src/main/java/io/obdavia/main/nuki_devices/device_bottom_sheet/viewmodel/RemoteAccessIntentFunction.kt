/*
 * Maps a Context to the remote-access Intent and leaves building the Intent entirely to the view
 * model.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import android.content.Context
import android.content.Intent

class RemoteAccessIntentFunction(private val viewModel: DeviceActionsViewModel) : (Context) -> Intent {
 override fun invoke(context: Context): Intent {
  return viewModel.getRemoteAccessIntent(context)
 }
}
