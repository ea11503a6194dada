/*
 * Lists the fobs authorized on a keyturner in two passes. fetchEntries first asks the presenter
 * for entries from 0 up to the current fobCount. onCount then records the real total, and
 * onFinished repeats the request once with that total before finishing. canFetchMore limits this
 * to one repeat. Returning from the fob management screen clears the list. onResume hides the
 * activation views and wires the add-fob button.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.Intent
import android.view.View
import androidx.fragment.app.activityViewModels
import io.obdavia.Authorization
import io.obdavia.AuthorizationOperation
import io.obdavia.BaseActivity
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.ViewVisibility
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class KeyturnerFobAuthorizationsListFragment : Hilt_KeyturnerFobAuthorizationsListFragment(),
    AuthorizationOperation.AuthorizationsListener {

    override fun getTitle() = getString(ResourceIds14.settings_title_fobs)

    override fun getScreenTitle(): CharSequence = getString(
        ResourceIds14.authorizations_fob_max_cnt
    )

    private val viewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()

    /**
     * Matched in onActivityResult to tell the fob pairing flow apart from other results.
     */
    private val requestCodeManageFob = 1001

    private var fobCount: Int = 0

    private var canFetchMore = true

    override fun onCount(fobCount: Int) {
        this.fobCount = fobCount
        setTotalCount(fobCount)
    }

    override fun onFinished() {
        // For example, the first pass reports 5, so onFinished requests entries 0 to 5. The next
        // onFinished sees canFetchMore false, resets fobCount to 0 and finishes.
        if (fobCount == 0 || !canFetchMore) {
            this.fobCount = 0
            super.onFinished()
        } else {
            canFetchMore = false
            authorizationsPresenter.requestAuthEntries(
                device, 0, fobCount, pin, this
            )
        }
    }

    override fun fetchEntries(
        authorization: Authorization?,
        offset: Short,
        limit: Int,
        securityPin: Int
    ) {
        // Each fetch re-arms the single repeat and registers a new presenter with the lifecycle.
        canFetchMore = true
        authorizationsPresenter = AuthorizationOperation(keyturnerService)
        lifecycle.addObserver(authorizationsPresenter)
        // Always starts at 0 and uses fobCount as the limit, not the offset and limit arguments.
        authorizationsPresenter.requestAuthEntries(authorization, 0, fobCount, securityPin, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeManageFob) {
            // Entries are cleared whatever the result code.
            clearEntries()
        }
    }

    override fun onClick(view: View) {
        when (view) {
            fab -> startActivityForResult(
                ManageFobActivity.createPairFobIntent(
                    requireActivity(),
                    BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                    deviceId,
                    FobViewModel.UtmContent.ADMIN_SETTINGS
                ),
                requestCodeManageFob
            )
        }
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<View>(ResourceIds9.activate_auth)?.let {
            ViewVisibility.hide(it)
        }
        view?.findViewById<View>(ResourceIds9.activate_auth_builtin)?.let {
            ViewVisibility.hide(it)
        }
        // Fob actions go through the activity-scoped view model, not through this fragment.
        view?.findViewById<View>(ResourceIds9.add_fob)?.setOnClickListener {
            viewModel.openFobActionsActivity()
        }
    }
}
