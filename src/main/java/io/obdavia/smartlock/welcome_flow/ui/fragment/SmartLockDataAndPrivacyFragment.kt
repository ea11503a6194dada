/*
 * Shows the welcome flow's data-and-privacy screen. The continue button marks the
 * DATA_AND_PRIVACY_READ step as completed on the shared activity view model, and a second button
 * opens the privacy policy URL from string resources. The logger is created in onAttach, which
 * runs before the onResume that logs the screen view.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.AnalyticsLogger
import io.obdavia.DataAndPrivacyBinding
import io.obdavia.HelpLauncher
import io.obdavia.ScreenViewTracker
import io.obdavia.StringRes
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

class SmartLockDataAndPrivacyFragment : BaseWelcomeFragment() {

    /**
     * Assigned in onCreateView. The listeners set in onViewCreated depend on it, and reading a
     * lateinit before it is assigned throws.
     */
    lateinit var binding: DataAndPrivacyBinding
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Does not navigate by itself. It only reports the step to the inherited activityViewModel.
     */
    private fun onDataAndPrivacyReadClick(view: View) {
        activityViewModel.onStepCompleted(ManageSmartLockActivityViewModel.Step.DATA_AND_PRIVACY_READ)
    }

    private fun onPrivacyPolicyClick(view: View) {
        HelpLauncher().openUrl(requireActivity(), resources.getString(StringRes.privacy_policy_url))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // No injector sets this screen's logger (it has no generated injection base); it logs through the app's.
        analyticsLogger = AnalyticsLogger(context.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataAndPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another view.
        ScreenViewTracker(analyticsLogger)
                .logScreenView(ScreenViewTracker.ScreenName.DATA_PRIVACY_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.continueButton.setOnClickListener {
            onDataAndPrivacyReadClick(it)
        }
        binding.privacyPolicyButton.setOnClickListener {
            onPrivacyPolicyClick(it)
        }
    }

}
