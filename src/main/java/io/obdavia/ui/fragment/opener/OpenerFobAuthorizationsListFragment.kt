/*
 * Lists the fob authorizations of a device and lets the user pair a new fob. Loading runs in two
 * passes. fetchEntries requests entries using the last known count, and onCount records the total
 * the device reports. onFinished then either sends a second request sized to that total or hands
 * completion to the base class.
 */
package io.obdavia.ui.fragment.opener

import android.content.Intent
import android.view.View
import androidx.fragment.app.activityViewModels
import io.obdavia.Authorization
import io.obdavia.AuthorizationTask
import io.obdavia.AuthorizationOperation
import io.obdavia.BaseActivity
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.hide
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class OpenerFobAuthorizationsListFragment : OpenerFobAuthorizationsHiltFragment(),
  AuthorizationOperation.AuthorizationsListener {

  private var authCount: Int = 0
  private var pendingFetch = true
  private val requestCode = 1001

  private val viewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()

  override fun getEmptyMessage(): String = getString(ResourceIds14.fob_authorizations_empty)

  fun getAuthViewModel(): DeviceAuthorizationsActivityViewModel = viewModel

  override fun getScreenTitle(): CharSequence = getString(ResourceIds14.fob_authorizations_title)

  /**
   * Keeps the count locally because onFinished uses it to decide whether a second fetch is
   * needed.
   */
  override fun onCount(count: Int) {
    authCount = count
    totalCount = count
  }

  override fun onFinished() {
    // Example: the first pass runs with authCount 0 and the device reports 7, so onFinished sees 7
    // with pendingFetch set and requests entries 0 to 7. That pass ends with pendingFetch clear,
    // so authCount resets to 0 and the base class finishes. A reported count of 0 finishes after
    // one pass.
    if (authCount == 0 || !pendingFetch) {
      authCount = 0
      super.onFinished()
    } else {
      pendingFetch = false
      // The second pass reuses the current task with the inherited device and pin, not the values
      // passed to fetchEntries.
      authorizationTask.requestAuthEntries(device, 0, authCount, pin, this)
    }
  }

  /**
   * The offset and count arguments are not used: each request starts at 0 and asks for authCount
   * entries, and each call binds a new task to this fragment's lifecycle.
   */
  override fun fetchEntries(
    auth: Authorization, fetchStartOffset: Short, fetchCount: Int, securityPin: Int,
  ) {
    // Re-arms the two-pass fetch; onFinished clears this flag before the second pass so it
    // cannot loop.
    pendingFetch = true
    authorizationTask = AuthorizationTask(deviceApi).apply {
      lifecycle.addObserver(this)
    }
    authorizationTask.requestAuthEntries(auth, 0, authCount, securityPin, this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any result from the pairing screen, whatever its resultCode, clears the current entries.
    if (requestCode == this.requestCode) {
      clearEntries()
    }
  }

  override fun onClick(v: View) {
    if (v == fab) {
      startActivityForResult(
        ManageFobActivity.createPairFobIntent(
          requireActivity(),
          BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
          deviceId,
          FobViewModel.UtmContent.ADMIN_SETTINGS
        ), requestCode
      )
    }
  }

  override fun onResume() {
    super.onResume()
    view?.findViewById<View>(ResourceIds9.fob_list_header_title)?.hide()
    view?.findViewById<View>(ResourceIds9.fob_list_header_description)?.hide()
    view?.findViewById<View>(ResourceIds9.fob_list_action_button)?.setOnClickListener {
      getAuthViewModel().openFobActionsActivity()
    }
  }
}
