/*
 * Shows the remove-sensor step and moves on to the mount-magnet step in two cases: when
 * pairingResult emits true, or when the action button is tapped with both the required and the
 * background permissions granted. Without those permissions a tap only requests them. Unlike the
 * already-mounted step, it never changes recalibrating.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorRemoveSensorFragmentBase
import io.obdavia.PermissionUtils
import io.obdavia.RemoveSensorBinding
import io.obdavia.ResourceIds

class ExternalDoorSensorMountingRemoveSensorFragment : ExternalDoorSensorRemoveSensorFragmentBase() {

    private val viewModel by activityViewModels<DoorSensorViewModel>()
    private lateinit var binding: RemoveSensorBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is tied to the view's lifecycle, so it is removed with the view, and any
        // value other than true, including false or null, is ignored.
        viewModel.pairingResult.observe(viewLifecycleOwner) { event ->
            if (event == true) onSensorReady()
        }
        binding.actionButton.setOnClickListener {
            onPermissionCheckClicked()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RemoveSensorBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onSensorReady() {
        proceedToNextStep()
    }

    private fun onPermissionCheckClicked() {
        if (PermissionUtils.hasRequiredPermissions(requireContext()) && PermissionUtils.hasBackgroundPermission(requireContext())) {
            proceedToNextStep()
        } else {
            PermissionUtils.requestPermissions(requireActivity())
        }
    }

    private fun proceedToNextStep() {
        findNavController().navigate(ResourceIds.actionToMountMagnet)
    }
}
