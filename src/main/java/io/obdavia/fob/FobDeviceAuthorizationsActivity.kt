package io.obdavia.fob

import io.obdavia.fob.actions.FobActionsActivity
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity

class FobDeviceAuthorizationsActivity : DeviceAuthorizationsActivity() {
  override fun onResume() {
    super.onResume()

    // open the fob actions screen for each event that has not been handled yet
    val intentData = viewModel.fobActionRequests
    intentData.removeObservers(this)
    // Registered on every resume with this activity as owner.
    intentData.observe(this) { event ->
      val pair = event.consume() ?: return@observe
      startActivity(FobActionsActivity.createIntent(this, pair.first, pair.second))
    }
  }
}
