/*
 * Presents the factory reset device choices and sends each choice to its own flow. onCreateView
 * inflates and keeps the binding, and onViewCreated then reads it to show the door sensor entry
 * and attach one click handler per entry. Each handler records a numeric device type on the
 * activity-scoped view model, then starts an activity or navigates within the graph.
 */
package io.obdavia.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AuthorizationLevel
import io.obdavia.FragmentFactoryResetDeviceSelectorBinding
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.factory_reset.SmartLockFactoryResetActivity
import io.obdavia.keypad.ManageKeypadActivity

class FactoryResetDeviceSelectorFragment : InjectedResetFragment() {

    private lateinit var binding: FragmentFactoryResetDeviceSelectorBinding

    /**
     * Scoped to the host activity, so the device type set here is visible to other fragments of
     * that activity.
     */
    private val viewModel: AuthorizationLevel by activityViewModels()

    override fun getToolbarTitle() = getString(ResourceIds14.factoryResetTitle)

    /**
     * Back leaves the whole reset flow by finishing the host activity instead of popping only this
     * fragment.
     */
    override fun notifyBackPressed() {
        requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = with(
        FragmentFactoryResetDeviceSelectorBinding.inflate(inflater, container, false)
    ) {
        // Stored for onViewCreated, which reads the lateinit binding and would throw if this
        // assignment had not run first.
        binding = this

        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            externalDoorSensorContainer.apply {
                // Inside apply, isVisible targets the door sensor view, while the listener targets
                // resolve to binding properties.
                isVisible = true
                resetSmartLockContainer.setOnClickListener(::onSmartLockResetClick)
                bridgeTypeLabel.setOnClickListener(::onNavigateFirstOptionClick)
                updateIdentitySmartlockStateLabel.setOnClickListener(::onNavigateSecondOptionClick)
                manageKeypadContainer.setOnClickListener(::onManageKeypadClick)
                externalDoorSensorContainer.setOnClickListener(::onExternalDoorSensorClick)
                bridgeSetupContainer.setOnClickListener(::onBridgeSetupClick)
            }
        }
    }

    private fun onExternalDoorSensorClick(view: View) {
        viewModel.setDeviceType(15)

        val intent = ExternalDoorSensorActivity.createFactoryResetIntent(requireContext())
        // Request code 1 is also used by the bridge flow.
        this.startActivityForResult(intent, 1)
    }

    private fun onManageKeypadClick(view: View) {
        viewModel.setDeviceType(12)
        // The view model's id must already hold a value here, because the !! throws when it is
        // null.
        ManageKeypadActivity.Companion.startKeypadSettings(requireActivity(), viewModel.getNukiId().value!!)
    }

    private fun onBridgeSetupClick(view: View) {
        viewModel.setDeviceType(10)

        val intent = BridgeSetupActivity.Companion.newFactoryResetIntent(requireContext())
        this.startActivityForResult(intent, 1)
    }

    private fun onSmartLockResetClick(view: View?) {
        // Unlike the other handlers, this one sets the device type only after the activity has
        // been started.
        val intent = SmartLockFactoryResetActivity.Companion.createIntent(requireActivity(), -1, -1)
        startActivity(intent)
        viewModel.setDeviceType(0)
    }

    private fun onNavigateFirstOptionClick(view: View?) {
        viewModel.setDeviceType(2)
        findNavController().navigate(ResourceIds9.actionFactoryResetFirstOption)
    }

    private fun onNavigateSecondOptionClick(view: View?) {
        viewModel.setDeviceType(3)
        findNavController().navigate(ResourceIds9.actionFactoryResetSecondOption)
    }
}
