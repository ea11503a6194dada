/*
 * Shows a two-button choice and turns each tap into a mounting-flow event sent to whatever
 * getFlowViewModel returns: the skip button sends SKIP_MOUNTING_INSTRUCTIONS and the show button
 * sends SHOW_MOUNTING_INSTRUCTIONS. The binding is created in onCreateView and must exist before
 * onViewCreated wires the listeners.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.FragmentMountChoiceBinding
import io.obdavia.MountingFlowViewModel

/**
 * Lets the user choose if mount instructions should be shown or skipped.
 */

class SmartLockMountChoiceFragment : BaseWelcomeFragment() {
    private lateinit var binding: FragmentMountChoiceBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The false argument leaves attaching to the fragment manager, which adds the returned
        // root to the container itself.
        binding = FragmentMountChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        binding.skipMountingButton.setOnClickListener {
            getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.SKIP_MOUNTING_INSTRUCTIONS)
        }

        binding.showInstructionsButton.setOnClickListener {
            getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.SHOW_MOUNTING_INSTRUCTIONS)
        }
    }
}
