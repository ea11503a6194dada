/*
 * Shows the success screen once a code has been redeemed. The title and subtitle are fixed texts,
 * while the description depends on the isSingleDevice navigation argument. The button leaves
 * through the action_destroy navigation action. Each time the view is set up it also records a
 * guarantee analytics event for the lock chosen earlier in the flow.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import androidx.navigation.Navigation
import io.obdavia.GuaranteePlusSuccessFragmentArgs
import io.obdavia.GuaranteePlusSuccessFragmentBase
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel

class GuaranteePlusSuccessFragment : GuaranteePlusSuccessFragmentBase() {
    /**
     * Holds this screen's navigation arguments, not a view model; isSingleDevice selects between
     * the two description texts.
     */
    private val stateViewModel: GuaranteePlusSuccessFragmentArgs by navArgs()
    private val activityViewModel: GuaranteePlusActivityViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.title.setText(ResourceIds14.gp_plus_activation_success_hint)
        binding.subtitle.setText(ResourceIds14.gp_plus_support_and_warranty)

        if (stateViewModel.isSingleDevice) {
            binding.description.setText(ResourceIds14.gp_plus_activation_successful_single_device_hint)
        } else {
            binding.description.setText(ResourceIds14.gp_plus_activation_successful_multiple_devices_hint)
        }

        // The listener runs the navigation action on each click, so no click handler is written
        // here.
        binding.button.setOnClickListener(Navigation.createNavigateOnClickListener(ResourceIds9.action_destroy))

        // Uses the nukiId stored in the activity-scoped view model when the device was selected.
        Analytics.trackEvent(activityViewModel.nukiId, AnalyticsEvent2.GUARANTEE_PLUS, false)
    }
}
