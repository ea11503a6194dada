/*
 * Lets the user pick one of two cylinder images and forwards a flow event only once a pick exists.
 * Taps on either image call updateSelection, which stores the choice in selection and restyles
 * both images and the next button. The next button later reads selection to decide which event to
 * send. onViewCreated resets the choice to NONE each time the view is created, so the button
 * starts disabled, and after layout it resizes both images to a fixed height-to-width ratio.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.FragmentMountingCylinderBinding
import io.obdavia.MountingFlowViewModel
import io.obdavia.StringRes
import io.obdavia.ColorResIds

/**
 * Fragment to ask the user if he´s got cylinder type A or B.
 */

class SmartLockMountingInstructionsCylinderFragment : BaseWelcomeFragment() {
    lateinit var binding: FragmentMountingCylinderBinding

    /**
     * Read by the next button's listener; updateSelection writes it together with the visuals, so
     * assigning it directly would leave the borders and button out of step.
     */
    var selection = CylinderSelection.NONE

    /**
     * Updates teh current selection in the view.
     * giving visual feedback to the user about the selected cylinder type by puttn a border around
     * the currently preselected imagee. :)
     */
    fun updateSelection(selection: CylinderSelection) {
        // Touches binding, so it may only run after onCreateView has assigned it; before that the
        // lateinit access throws.
        this.selection = selection

        with(binding) {

            when (selection) {
                CylinderSelection.A -> {
                    nextButton.setText(StringRes.nextStepLabel)
                    cylinderA.setBorderColor(android.R.color.white)
                    cylinderB.setBorderColor(ColorResIds.unselectedBorder)
                    cylinderA.setDimmedImage(false)
                    cylinderB.setDimmedImage(true)
                }

                CylinderSelection.B -> {
                    nextButton.setText(StringRes.nextStepLabel)
                    cylinderA.setBorderColor(ColorResIds.unselectedBorder)
                    cylinderB.setBorderColor(android.R.color.white)
                    cylinderA.setDimmedImage(true)
                    cylinderB.setDimmedImage(false)
                }

                CylinderSelection.NONE -> {
                    nextButton.setText(StringRes.noSelectionLabel)
                    cylinderA.setBorderColor(ColorResIds.unselectedBorder)
                    cylinderB.setBorderColor(ColorResIds.unselectedBorder)
                    cylinderA.setDimmedImage(false)
                    cylinderB.setDimmedImage(false)
                }
            }

            // Enabled for A or B only, so a tap never reaches the else branch in the next button's
            // listener, because a disabled button delivers no clicks.
            nextButton.isEnabled = selection != CylinderSelection.NONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMountingCylinderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSelection(CylinderSelection.NONE)

        with(binding) {

            // once laid out, set each cylinder image's height to 1.187 times its width

            cylinderA.post {
                val layoutParams = cylinderA.layoutParams
                // Example: a width of 400 px gives 474.8, which toInt truncates to 474 px; a width
                // that is still 0 here would set the height to 0.
                layoutParams.height = (cylinderA.width * 1.187).toInt()
                // Reassigning layoutParams requests a new layout, so the new height takes effect.
                cylinderA.layoutParams = layoutParams
                cylinderA.invalidate()
            }

            cylinderB.post {
                val layoutParams = cylinderB.layoutParams
                layoutParams.height = (cylinderB.width * 1.187).toInt()
                cylinderB.layoutParams = layoutParams
                cylinderB.invalidate()
            }

            cylinderA.setOnClickListener {
                updateSelection(CylinderSelection.A)
            }

            cylinderB.setOnClickListener {
                updateSelection(CylinderSelection.B)
            }

            nextButton.setOnClickListener {
                when (selection) {
                    CylinderSelection.A -> getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.CYLINDER_TYPE_A_SELECTED)
                    CylinderSelection.B -> getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.CYLINDER_TYPE_B_SELECTED)
                    else -> {
                        // no-op
                    }
                }
            }
        }
    }

    enum class CylinderSelection {
        A, B, NONE
    }
}
