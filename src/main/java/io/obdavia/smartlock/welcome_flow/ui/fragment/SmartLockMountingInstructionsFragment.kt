/*
 * Shows one step of the mounting guide, chosen by the step string in the navigation arguments, and
 * sends that step's flow event when the next button is tapped. NavArgsLazy parses the arguments
 * lazily, pulling the Bundle from ArgumentsSupplier the first time viewModel is read, here in
 * onViewCreated. The step picks a title, image, button label and event from fixed cases; every
 * step but attachSmartLock keeps the default next-step label.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgsLazy
import io.obdavia.DrawableRes
import io.obdavia.FragmentMountingInstructionsBinding
import io.obdavia.MountingFlowViewModel
import io.obdavia.SmartLockMountingInstructionsFragmentArgs
import io.obdavia.StringRes

/**
 * Fragment to guide the user through the installation process of the smartlock
 * optimized for cylinder type A or B
 */
class SmartLockMountingInstructionsFragment : BaseWelcomeFragment() {

    lateinit var binding: FragmentMountingInstructionsBinding
    /**
     * Holds the parsed navigation arguments; ArgumentsSupplier runs on first access, not on
     * construction, so a fragment without arguments fails only when step is read.
     */
    private val viewModel: SmartLockMountingInstructionsFragmentArgs by NavArgsLazy(SmartLockMountingInstructionsFragmentArgs::class, ArgumentsSupplier(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMountingInstructionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // default is type A
        var titleString = StringRes.selectPlateATitle
        var drawableRes = DrawableRes.selectPlateAImage
        var buttonString = StringRes.nextStepLabel
        var navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTION_PLATE_A_SELECTED

        when (viewModel.step) {

            // cylinder selection type A or B
            "selectPlateA" -> {
                titleString = StringRes.selectPlateATitle
                drawableRes = DrawableRes.selectPlateAImage
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTION_PLATE_A_SELECTED
            }
            "selectPlateB" -> {
                titleString = StringRes.selectPlateBTitle
                drawableRes = DrawableRes.selectPlateBImage
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTION_PLATE_B_SELECTED
            }

            "attachSmartLock" -> {
                titleString = StringRes.attachSmartLockTitle
                drawableRes = DrawableRes.attachSmartLockImage
                buttonString = StringRes.attachSmartLockButtonLabel
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTIONS_SMART_LOCK_ATTACHED
            }

            "mountPlateA" -> {
                titleString = StringRes.mountPlateATitle
                drawableRes = DrawableRes.mountPlateAImage
                // mountPlateA and mountPlateB differ only in title and image; both report the same
                // MOUNTING_INSTRUCTION_PLATE_MOUNTED event.
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTION_PLATE_MOUNTED
            }
            "mountPlateB" -> {
                titleString = StringRes.mountPlateBTitle
                drawableRes = DrawableRes.mountPlateBImage
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTION_PLATE_MOUNTED
            }

            "insertKey" -> {
                titleString = StringRes.insertKeyTitle
                drawableRes = DrawableRes.insertKeyImage
                navigationAction = MountingFlowViewModel.MountingFlowEvent.MOUNTING_INSTRUCTIONS_KEY_INSERTED
            }
        }

        with(binding) {

            titleView.setText(titleString)
            // requireContext throws if the fragment is not attached to a context; during
            // onViewCreated it is attached.
            imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableRes))
            nextButton.setText(buttonString)

            nextButton.setOnClickListener {
                // navigationAction is not reassigned after the when block, so every tap sends the
                // same event for this view.
                getFlowViewModel().onEvent(navigationAction)
            }
        }
    }

    /**
     * Supplies the fragment's arguments, failing if none have been set.
     */
    class ArgumentsSupplier(private val fragment: Fragment) : () -> Bundle {
        /**
         * Passed to NavArgsLazy as a () -> Bundle; it turns a missing Bundle into an exception
         * whose message names the fragment.
         */
        override fun invoke(): Bundle {
            return fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
