/*
 * Shows the success screen once the external door sensor calibration completes. onActivityCreated
 * puts three sensor views into fixed states and wires the done button, which ends the host
 * activity. All setup depends on the binding that onCreateView inflates first.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.FragmentExternalDoorSensorCalibrationFinishedBinding

class ExternalDoorSensorCalibrationFinishedFragment : BaseFragment() {
    private val mainViewModel: DoorSensorViewModel by activityViewModels()

    lateinit var binding: FragmentExternalDoorSensorCalibrationFinishedBinding

    private fun onDoneClick(view: View) {
        requireActivity().finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each view is reset, set to full circle size and then given a fixed state value with the
        // flag true; the three values differ per view.
        binding.externalSensorView.reset()
        binding.externalSensorView.setCircleSize(1f)
        binding.externalSensorView.setState(
            131072,
            true
        )

        binding.allSensorsView.reset()
        binding.allSensorsView.setCircleSize(1f)
        binding.allSensorsView.setState(
            3,
            true
        )

        binding.presentSensorView.reset()
        binding.presentSensorView.setCircleSize(1f)
        binding.presentSensorView.setState(
            1,
            true
        )

        // Done closes the whole activity, not only this fragment.
        binding.doneButton.setOnClickListener { onDoneClick(it) }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before onActivityCreated, which reads binding without a null check.
        binding = FragmentExternalDoorSensorCalibrationFinishedBinding.inflate(inflater, container, false)

        return binding.root
    }
}
