/*
 * Shows the time-limited access editor as its own navigation destination, taking its settings from
 * navigation arguments and editing the auth entry kept in the view model. createDelegate copies
 * the entry and authorization type from the arguments into the view model, and getAuthEntry then
 * serves that same entry. The save button, the back button without save controls, and the user
 * switching off the enabled switch all go through completeAndNavigateBack. That method publishes
 * the entry as the "auth_entry_updated" result and pops only when validateRange passes.
 */
package io.obdavia.ui.fragment.time_limited_access

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import io.obdavia.AccessArguments
import io.obdavia.AccessViewModel
import io.obdavia.AccessViewState
import androidx.activity.OnBackPressedCallback
import io.obdavia.FragmentHelpers
import io.obdavia.InviteHost
import io.obdavia.LabelRes
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.TitleSetter

class StandaloneTimeLimitedAccessFragment : TimeLimitedAccessFragment(), InviteHost {

    val viewModel: AccessViewModel by viewModels()
    val args: AccessArguments by navArgs()

    override fun getTimeConverter(): AccessViewState {
        return viewModel.createAuthorizationDialog(requireActivity())
    }

    /**
     * Seeds the view model from the navigation arguments and returns this fragment as the host, so
     * getAuthEntry returns the entry stored here.
     */
    override fun createDelegate(): InviteHost {
        viewModel.authEntry = args.authEntry
        viewModel.authorizationType = args.nukiId
        return this
    }

    override fun isReadOnly() = args.readOnly

    override fun applyToggleState(isChecked: Boolean, isUserInteraction: Boolean) {
        super.applyToggleState(isChecked, isUserInteraction)
        // Only a user switching off while save controls are shown closes the screen; calls with
        // isUserInteraction false leave it open.
        if (!isChecked && isUserInteraction && args.showSave) {
            completeAndNavigateBack()
        }
    }

    override fun allowsDefaultLimits() = args.createMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Without save controls, back validates and returns the entry, and does nothing if
                // validation fails; with them, back leaves without sending a result.
                if (!args.showSave) {
                    completeAndNavigateBack()
                    return
                }
                NavHostFragment.findNavController(this@StandaloneTimeLimitedAccessFragment).navigateUp()
            }
        }
        // Passing this fragment as owner ties the callback to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onStart() {
        super.onStart()
        reloadFromEntry()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        binding.standaloneContainer.visibility = View.VISIBLE
        (requireActivity() as TitleSetter).setToolbarTitle(getString(LabelRes.timeLimitedAccessTitle))
        if (args.showSave) {
            binding.enabledSwitchContainer.visibility = View.VISIBLE
        } else {
            binding.enabledSwitchContainer.visibility = View.GONE
        }
        binding.saveButton.setOnClickListener {
            completeAndNavigateBack()
        }
    }

    override fun getAuthEntry(): AuthEntry {
        return viewModel.authEntry
    }

    private fun completeAndNavigateBack() {
        // On a failed range check nothing is published and the screen stays open.
        val range = validateRange(viewModel.authEntry)
        if (range) {
            FragmentHelpers.setNavigationResult(this, "auth_entry_updated", viewModel.authEntry)
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    companion object
}
