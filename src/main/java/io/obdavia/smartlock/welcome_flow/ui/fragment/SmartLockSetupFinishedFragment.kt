/*
 * Shows the end of smart lock setup and lets the user start an app demo or finish. A navigation
 * argument chooses between two forms of the same view. After the initial setup, only a done button
 * and congratulation texts are shown; otherwise the demo and skip choices stay as inflated. Every
 * button only posts a navigation action to the shared view model.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import io.obdavia.R
import io.obdavia.SmartLockSetupFinishedArgs
import io.obdavia.SmartLockSetupFinishedBinding
import io.obdavia.ViewVisibility
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

class SmartLockSetupFinishedFragment : SmartLockBaseFragment() {

    /**
     * Read lazily from the fragment's arguments on first access, which happens in onViewCreated.
     */
    private val navArgsDelegate by navArgs<SmartLockSetupFinishedArgs>()
    private lateinit var binding: SmartLockSetupFinishedBinding

    private fun onDemoClicked(v: View) {
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.APP_DEMO)
    }

    private fun onSkipClicked(v: View) {
        // Skipping the demo ends setup with the same action as the done button.
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.SETUP_FINISHED)
    }

    private fun onDoneClicked(v: View) {
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.SETUP_FINISHED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SmartLockSetupFinishedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Coming from the initial setup, the demo choice is replaced by a single done button
        if (navArgsDelegate.fromInitialSetup) {
            ViewVisibility.hide(binding.startDemo)
            ViewVisibility.hide(binding.skipDemo)
            ViewVisibility.show(binding.done)
            binding.titleText.text = getString(R.string.congratulations)
            binding.subtitleText.text = getString(R.string.smart_lock_setup_complete)
        }
        // Listeners are attached to all three buttons regardless of which are visible.
        binding.startDemo.setOnClickListener { onDemoClicked(it) }
        binding.skipDemo.setOnClickListener { onSkipClicked(it) }
        binding.done.setOnClickListener { onDoneClicked(it) }
    }
}
