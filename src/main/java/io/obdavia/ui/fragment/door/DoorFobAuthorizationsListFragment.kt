/*
 * Lists the fob authorizations of a door. The floating action button opens fob pairing, and the
 * header action opens fob actions through the activity-scoped view model. The presenter reports
 * the entry count through onCount, and fetchEntries and onFinished use that count to request all
 * entries from offset 0. After each fetch, onFinished repeats the request once before handing over
 * to the base class's default finish. Returning from fob management clears the list.
 */
package io.obdavia.ui.fragment.door

import android.content.Intent
import android.view.View

import androidx.fragment.app.activityViewModels

import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.AuthorizationOperation
import io.obdavia.RemoteKeypadCodesTask
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.ViewVisibility
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

public class DoorFobAuthorizationsListFragment : HiltDoorFobAuthorizationsListBase(), AuthorizationOperation.AuthorizationsListener {

    public override fun getEmptyMessage(): String =
        getString(ResourceIds14.fob_list_empty)
    override fun getScreenTitle(): CharSequence =
        getString(ResourceIds14.fob_list_title)

    /**
     * Later requests use this stored count as the number of entries to load.
     */
    override fun onCount(count: Int) {
        authorizationCount = count
        setTotalCount(count)
    }

    /**
     * Scoped to the host activity, so its state is shared with that activity.
     */
    private val viewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()

    override fun onClick(v: View) {
        if (v == fab) {
            startActivityForResult(ManageFobActivity.createPairFobIntent(requireActivity(), BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, deviceId, FobViewModel.UtmContent.ADMIN_SETTINGS), MANAGE_FOB_REQUEST)
        }
    }

    private var authorizationCount: Int = 0

    /**
     * Each call creates a new RemoteKeypadCodesTask, registers it on the lifecycle and re-arms the
     * single repeat in onFinished. The request always starts at 0 and covers authorizationCount
     * entries.
     */
    override fun fetchEntries(auth: Authorization, fetchStartOffset: Short, fetchCount: Int, securityPin: Int) {
        this.canFetchMore = true
        listPresenter = RemoteKeypadCodesTask(doorService)
        lifecycle.addObserver(listPresenter)
        listPresenter.requestAuthEntries(auth, 0, authorizationCount, securityPin, this)
    }

    private var canFetchMore: Boolean = true

    // fetches all known entries once more before falling back to the default loading
    override fun onFinished() {

        // With a count of zero there is nothing to re-request, so the base handling runs at once.
        if (authorizationCount == 0) {
            authorizationCount = 0
            super.onFinished()
            return
        }
        // This allows exactly one repeat per fetchEntries call. For example, with a count of 5 the
        // first onFinished requests entries 0 to 5 again and clears the flag, and the second
        // resets the count and calls super.
        if (canFetchMore) {
            canFetchMore = false
            // The repeat uses device and pin rather than the auth and securityPin passed to
            // fetchEntries.
            listPresenter.requestAuthEntries(device, 0, authorizationCount, pin, this)
        } else {
            // The count is reset so the next cycle does not reuse the old value.
            authorizationCount = 0
            super.onFinished()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is cleared after fob management regardless of resultCode.
        if (requestCode == MANAGE_FOB_REQUEST) {
            clearEntries()
        }
    }

    /**
     * The header info and divider are hidden again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val rootView: View? = view

        rootView?.findViewById<View>(ResourceIds9.header_info)?.also {
            ViewVisibility.hide(it)
        }

        rootView?.findViewById<View>(ResourceIds9.header_divider)?.also {
            ViewVisibility.hide(it)
        }

        rootView?.findViewById<View>(ResourceIds9.header_action)?.setOnClickListener {
          viewModel.openFobActionsActivity()
        }

    }

    companion object {
        /**
         * onActivityResult matches this request code to know the result came from fob management.
         */
        private const val MANAGE_FOB_REQUEST = 1001
    }
}
