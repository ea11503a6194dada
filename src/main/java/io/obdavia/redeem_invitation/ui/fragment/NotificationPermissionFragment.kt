/*
 * Prompts for notification permission and moves the redeem flow to its success step once
 * notifications are enabled, or when the user skips.
 */
package io.obdavia.redeem_invitation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseNotificationPermissionFragment
import io.obdavia.DialogMainBinding
import io.obdavia.PermissionUtils
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel

class NotificationPermissionFragment : BaseNotificationPermissionFragment() {

    private val viewModel by activityViewModels<RedeemInvitationActivityViewModel>()
    private lateinit var binding: DialogMainBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogMainBinding.inflate(inflater, container, false)
        // Requests permission only while notifications are off; the grant is not observed here, so
        // moving on relies on onResume.
        binding.actionButton.setOnClickListener {
            if (!PermissionUtils.areNotificationsEnabled(context)) {
                PermissionUtils.requestNotificationPermission(activity)
            }
        }
        // Skip link that continues the flow without notifications.
        binding.underlinedText.setOnClickListener { viewModel.navigateToRedeemSuccess() }
        return binding.root
    }
    /**
     * Runs on first display and again after returning from a system prompt or settings, so the
     * flow advances at once if notifications are already on or were just enabled.
     */
    override fun onResume() {
        super.onResume()
        if (PermissionUtils.areNotificationsEnabled(context)) {
            viewModel.navigateToRedeemSuccess()
        }
    }
}
