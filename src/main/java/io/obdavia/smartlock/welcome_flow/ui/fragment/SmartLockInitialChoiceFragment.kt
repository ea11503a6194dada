/*
 * Shows the first screen of the smart lock welcome flow. From here the user can start setup,
 * redeem an invitation or open help. A screen view is logged on every resume. The two action
 * buttons pass a NavAction to the shared viewModel, which performs the navigation. Help is reached
 * in two ways: the help button uses HelpLauncher, while the toolbar menu item opens the help
 * center activity with the configured help center id.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import io.obdavia.AnalyticsLogger
import io.obdavia.FaqRepository
import io.obdavia.HelpLauncher
import io.obdavia.R
import io.obdavia.ScreenViewTracker
import io.obdavia.ScreenViewTracker.ScreenViewEventData
import io.obdavia.SmartLockInitialChoiceBinding
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.NavAction
import javax.inject.Inject

class SmartLockInitialChoiceFragment : SmartLockInitialChoiceFragmentBase() {

    private lateinit var binding : SmartLockInitialChoiceBinding

    @Inject
    lateinit var analyticsLogger : AnalyticsLogger

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        binding = SmartLockInitialChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning from a help screen logs the view again.
        ScreenViewTracker(analyticsLogger).logScreenViewEvent(ScreenViewEventData.WelcomeFlowSetupSl)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // The clicked view is passed along but unused by the handlers.
            startSetupButton.setOnClickListener { v -> startSetupButtonClicked(v) }
            redeemInvitationButton.setOnClickListener { v -> redeemInvitationButtonClicked(v) }
            helpButton.setOnClickListener { v -> helpButtonClicked(v) }
            // Tied to viewLifecycleOwner with RESUMED, so the menu is shown only while the
            // fragment is resumed and the provider is removed when the view is destroyed.
            activity?.addMenuProvider(object : MenuProvider {

                override fun onCreateMenu(menu : Menu, menuInflater : MenuInflater) {
                    menuInflater.inflate(R.menu.menu_manage_smart_lock_activity, menu)
                }

                override fun onMenuItemSelected(menuItem : MenuItem) : Boolean {
                    return when (menuItem.itemId) {
                        R.id.menuItemHelp -> {
                            ZendeskHelpCenterActivity.start(requireContext(),
                                FaqRepository.HelpConfigSource.getConfig().helpCenterId,
                                getString(R.string.list_help_section_step1))
                            // Returning true marks the item handled; other items return false so
                            // other menu handlers can take them.
                            true
                        }
                        else -> false
                    }
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    private fun startSetupButtonClicked(view : View) {
        viewModel.navigate(NavAction.START_SETUP)
    }

    private fun redeemInvitationButtonClicked(view : View) {
        viewModel.navigate(NavAction.REDEEM_INVITATION)
    }

    private fun helpButtonClicked(view : View) {
        // A new launcher is created on each click and not kept.
        val helpLauncher = HelpLauncher()
        helpLauncher.launch(requireActivity(), R.string.final_help_topic)
    }
}
