/*
 * Fills in the success screen shown once a Smart Hosting subscription request has been processed.
 * Tapping start closes the hosting activity. The navigation argument picks one of two description
 * texts. The activity-scoped view model is shared with the other screens of that activity: this
 * screen clears its sent flag and uses its nuki id to tag the analytics event logged on arrival.
 */
package io.obdavia.shs.ui.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.R
import io.obdavia.SmartHostingSubscriptionSuccessFragmentArgs
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel

class SmartHostingSubscriptionSuccessFragment : SmartHostingSubscriptionSuccessFragmentBase() {

    val hostingInfo by navArgs<SmartHostingSubscriptionSuccessFragmentArgs>()
    private val activityViewModel by activityViewModels<SmartHostingSubscriptionActivityViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbarTitleTextView.setText(R.string.shs_activate_request_processed_header)
        binding.headlineTextView.setText(R.string.shs_activate_request_processed_headline)
        if (hostingInfo.isStandaloneSmartHosting) {
            binding.descriptionTextView.setText(R.string.shs_success_processed_description_smart_hosting)
        } else {
            binding.descriptionTextView.setText(R.string.shs_success_processed_description_smart_lock)
        }
        binding.startButton.setOnClickListener { requireActivity().finish() }

        // This runs on every onActivityCreated, including after recreation, so the flag reads
        // false whenever this screen is rebuilt.
        activityViewModel.sent = false

        // report success arrival
        Analytics.logEvent(
            activityViewModel.getNukiId(),
            AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION,
            false
        )
    }
}
