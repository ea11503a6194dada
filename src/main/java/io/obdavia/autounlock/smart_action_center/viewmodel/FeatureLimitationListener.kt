/*
 * Passes a confirmed LOCK_AFTER_AUTO_UNLOCK choice from the confirmation dialog to the view model,
 * turning lock-and-go on; every other feature type is ignored.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import io.obdavia.ConfirmationHelper

class FeatureLimitationListener(private val viewModel: AutoUnlockExpertSettingsViewModel) : ConfirmationHelper.AuthListener {
    override fun onFeatureSelected(featureLimitation: ConfirmationHelper.AuthType, action: Byte?) {
        when (featureLimitation) {
            ConfirmationHelper.AuthType.LOCK_AFTER_AUTO_UNLOCK -> viewModel.setAutoUnlockLeaveHomeEnabled(true)
            else -> {}
        }
    }
}
