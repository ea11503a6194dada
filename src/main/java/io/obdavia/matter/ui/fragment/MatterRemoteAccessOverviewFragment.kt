/*
 * Shows the remote access overview with a redeem button and a purchase button. Neither button
 * navigates directly; each posts a navigation target to the activity-scoped view model's
 * navigationEvents for whoever observes it. On every resume, the fragment sets the host's title
 * when the host supports it and logs a screen view.
 */
package io.obdavia.matter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.AnalyticsLogger
import io.obdavia.LabelRes
import io.obdavia.OverviewLayoutBinding
import io.obdavia.RemoteAccessEventLogger
import io.obdavia.MatterRemoteAccessHiltFragment
import io.obdavia.ScreenViewTracker
import io.obdavia.TextChangeListener
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import javax.inject.Inject

@AndroidEntryPoint
class MatterRemoteAccessOverviewFragment : MatterRemoteAccessHiltFragment() {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    private val viewModel: MatterConfigurationActivityViewModel by activityViewModels()

    private var _binding: OverviewLayoutBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = OverviewLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        val parentActivity = activity
        // Only hosts that implement TextChangeListener get the title; any other activity is left
        // as is.
        if (parentActivity is TextChangeListener) {
            parentActivity.onTextChanged2(getString(LabelRes.remoteAccessTitle))
        }

        // Runs on each resume, so returning to this screen logs another detail screen view.
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.REMOTE_ACCESS_DETAIL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.redeemButton.setOnClickListener {
            viewModel.navigationEvents.setEvent(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_REDEEM)
        }

        binding.purchaseButton.setOnClickListener {
            // The purchase tap is logged before the navigation event is posted; redeem taps are
            // not logged.
            val remoteAccessLogger = RemoteAccessEventLogger(analyticsLogger)
            remoteAccessLogger.logPurchaseTap()
            viewModel.navigationEvents.setEvent(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_PURCHASE)
        }
    }
}
