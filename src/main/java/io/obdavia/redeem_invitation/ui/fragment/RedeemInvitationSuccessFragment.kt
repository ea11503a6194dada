/*
 * Shows the success screen at the end of invitation redeeming: a fragment-scoped view model
 * supplies the Compose content, and its data is built from the invitations held by the
 * activity-scoped view model. Once the view exists, each invitations update rebuilds that data
 * with two exit callbacks. One callback starts the demo over a fresh main screen, and the other
 * only restarts the main screen. Back behaves the same as skipping the demo.
 */
package io.obdavia.redeem_invitation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.RedeemInvitationSuccessScreen
import io.obdavia.demo.DemoActivity
import io.obdavia.main.MainActivity
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel

class RedeemInvitationSuccessFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so its view data is built anew for each fragment instance.
     */
    private val successViewModel by viewModels<RedeemInvitationSuccessViewModel>()

    /**
     * Shared with the host activity, which is where the redeemed invitations are kept.
     */
    private val activityViewModel by activityViewModels<RedeemInvitationActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back leaves the invitation flow and restarts the main screen
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().also {
                    // Closes this activity and those below it in the task with the same affinity,
                    // so back cannot return into the flow.
                    it.finishAffinity()
                    startActivity(MainActivity.createIntent(it, null, true))
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Nothing is drawn while viewData is null, which lasts until the first
                    // invitations value has been observed.
                    val data = successViewModel.viewData.collectAsState()
                    data.value?.let { RedeemInvitationSuccessScreen(data = it) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added when it is recreated.
        activityViewModel.invitations.observe(
            viewLifecycleOwner
        ) { invitations ->
            successViewModel.buildViewData(
                invitations = invitations, startDemo = {
                    requireActivity().also {
                        it.finishAffinity()
                        startActivity(MainActivity.createIntent(it, null, true))
                        // The demo is started after the main screen so that it opens over it.
                        startActivity(DemoActivity.createIntent(it))
                    }
                }, skipDemo = {
                    requireActivity().also {
                        it.finishAffinity()
                        startActivity(MainActivity.createIntent(it, null, true))
                    }
                }
            )
        }
    }
}
