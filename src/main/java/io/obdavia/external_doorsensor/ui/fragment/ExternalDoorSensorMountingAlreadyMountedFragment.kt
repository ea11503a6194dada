/*
 * Shows the already-mounted step of the door sensor setup and sends the user on from it.
 * onCreateView inflates the binding, and onActivityCreated, which runs after it, attaches the
 * observer and the button listeners. A true pairingResult or a passed permission check goes to the
 * optimal-position step with recalibrating set to false. The second button sets recalibrating to
 * true and picks success or the hidden-satellite step from isPaired.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AlreadyMountedBaseFragment
import io.obdavia.AlreadyMountedBinding
import io.obdavia.DoorSensorViewModel
import io.obdavia.PermissionUtils
import io.obdavia.ResourceIds

class ExternalDoorSensorMountingAlreadyMountedFragment : AlreadyMountedBaseFragment() {

    /**
     * Scoped to the activity, so recalibrating and isPaired are shared with any fragment of the
     * same activity that asks for this view model.
     */
    private val viewModel by activityViewModels<DoorSensorViewModel>()
    private lateinit var binding: AlreadyMountedBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and
        // pairingResult (a LiveEvent) hands each result over once, so none navigates twice after
        // re-creation.
        viewModel.pairingResult.observe(viewLifecycleOwner) { event ->
            if (event == true) onSensorReady()
        }

        binding.secondButton.setOnClickListener { onContinueClicked() }
        binding.firstButton.setOnClickListener { onPermissionCheckClicked() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AlreadyMountedBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onSensorReady() {
        proceedToNextStep()
    }

    /**
     * Reads isPaired at click time, so the destination follows the latest pairing state.
     */
    private fun onContinueClicked() {
        viewModel.recalibrating = true
        if (viewModel.isPaired) {
            findNavController().navigate(ResourceIds.actionToSuccess)
        } else {
            findNavController().navigate(ResourceIds.actionToHiddenSatellite)
        }
    }

    private fun onPermissionCheckClicked() {
        // It advances only when both the required and the background permission checks pass;
        // otherwise it requests them and stays on this screen.
        if (PermissionUtils.hasRequiredPermissions(requireContext()) && PermissionUtils.hasBackgroundPermission(requireContext())) {
            proceedToNextStep()
        } else {
            PermissionUtils.requestPermissions(requireActivity())
        }
    }

    private fun proceedToNextStep() {
        viewModel.recalibrating = false
        findNavController().navigate(ResourceIds.actionToOptimalPosition)
    }
}
