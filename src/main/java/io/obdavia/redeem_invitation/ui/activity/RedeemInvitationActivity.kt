/*
 * Hosts the invitation-redeeming navigation flow. onCreate inflates the layout, sets up the
 * toolbar, and passes the current permission state and the invite_code extra to the view model. An
 * update from the view model triggers redeemInvitation, which leads to the success screen or the
 * notification-permission screen. Navigation events drive the NavController, and each is acted on
 * at most once. A granted permission result with request code 4 also leads to the success screen.
 * The companion builds the intents that start this activity.
 */
package io.obdavia.redeem_invitation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import io.obdavia.PermissionUtils
import io.obdavia.R
import io.obdavia.RedeemInvitationBinding
import io.obdavia.RedeemInvitationHiltActivity
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel

/**
 * Activity which handles redeeming of invitations.
 */
class RedeemInvitationActivity : RedeemInvitationHiltActivity() {
    val viewModel by viewModels<RedeemInvitationActivityViewModel>()
    private var _binding: RedeemInvitationBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    val binding: RedeemInvitationBinding
        get() = _binding!!
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = RedeemInvitationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // This must run after setContentView, because the nav host fragment is looked up in the
        // inflated layout.
        navController = Navigation.findNavController(this, R.id.navigation_host_fragment)

        val hasAutoUnlockPermissions = PermissionUtils.hasAutoUnlockPermissions(this)
        val hasBleScanPermissions = PermissionUtils.hasBleScanPermissions(this)
        val hasNotificationPermission = PermissionUtils.hasNotificationPermissions(this)
        // This is null when the activity was started through createIntent, which puts a null code.
        val inviteCode = intent.getStringExtra("invite_code")

        viewModel.applyInvitationInput(inviteCode, hasAutoUnlockPermissions, hasBleScanPermissions, hasNotificationPermission)

        viewModel.updated.observe(this) { redeemInvitation() }
        // An event whose content was already handled is skipped, and nothing happens while
        // navController is null.
        viewModel.navigation.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                navController
                    ?.navigate(it.id, it.bundle)
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.apply {
            title = getString(R.string.redeem_invitation_title)
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button acts as back by going through the dispatcher, so registered back
                // callbacks run.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun redeemInvitation() {
        // With notification permission already granted the success screen is reached directly;
        // otherwise the flow routes through the notification permission screen.
        if (PermissionUtils.hasNotificationPermissions(this)) {
            viewModel.navigateToRedeemSuccess()
            return
        }

        viewModel.navigation.publish(RedeemInvitationActivityViewModel.NavigationAction(R.id.action_notification_permission))
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val result = PermissionUtils.handlePermissionResult(this, permissions, grantResults, requestCode)
        // Every result goes through handlePermissionResult, but only a granted result with request
        // code 4 moves on to the success screen.
        if (result == PermissionUtils.PermissionResult.GRANTED && requestCode == 4) {
            viewModel.navigateToRedeemSuccess()
        }
    }

    companion object {
        /**
         * A null inviteCode is still put as the extra, so onCreate reads null either way.
         */
        fun createIntentWithCode(context: Context, inviteCode: String? = null): Intent {
            val intent = Intent(context, RedeemInvitationActivity::class.java)
            intent.putExtra("invite_code", inviteCode)
            return intent
        }

        /**
         * JvmStatic lets Java callers use RedeemInvitationActivity.createIntent without going
         * through Companion.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return createIntentWithCode(context)
        }
    }
}
