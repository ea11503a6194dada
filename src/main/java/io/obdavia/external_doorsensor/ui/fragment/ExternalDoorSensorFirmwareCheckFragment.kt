/*
 * Runs the door sensor firmware check screen. When the view is created, it passes the
 * activity-wide sensor authorization to this screen's view model, starts the update check and
 * shows Compose content driven by that view model. Firmware results are copied back into the
 * activity-scoped model, where later screens in the flow can read them. One-shot step events from
 * the view model are turned into navigation actions, and back presses go to the view model.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import io.obdavia.DoorSensorViewModel
import io.obdavia.Event2
import io.obdavia.ExternalDoorSensorFirmwareCheckBinding
import io.obdavia.ExternalDoorSensorFirmwareCheckContent
import io.obdavia.ExternalDoorSensorFirmwareCheckFragmentArgs
import io.obdavia.BaseFragment
import io.obdavia.AppTheme
import io.obdavia.R
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel.ViewStep

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorFirmwareCheckFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorFirmwareCheckFragment::class.java, "ui")

    private val activityViewModel: DoorSensorViewModel by activityViewModels()
    private val viewModel: ExternalDoorSensorFirmwareCheckViewModel by viewModels()
    private val navArgs: ExternalDoorSensorFirmwareCheckFragmentArgs by navArgs()
    /**
     * Set in onCreateView; reading binding while this is null throws, so binding is usable only
     * after inflation.
     */
    private var _binding: ExternalDoorSensorFirmwareCheckBinding? = null
    private val binding: ExternalDoorSensorFirmwareCheckBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExternalDoorSensorFirmwareCheckBinding.inflate(inflater, container, false)
        // Must run before checkFirmwareUpdate below so the check has a target device; the value
        // may be null if the authorization LiveData holds no value yet.
        viewModel.setTargetDevice(activityViewModel.doorSensorAuthorizationLiveData.value)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack observers.
        viewModel.firmwareData.observe(viewLifecycleOwner) { firmware ->
            activityViewModel.firmware = firmware
        }

        val stepEventObserver = Observer<Event2<ViewStep>?> { event ->
            handleNavigationState(event)
        }

        viewModel.stepEvents.observe(viewLifecycleOwner, stepEventObserver)

        // Created enabled, so while the view is alive it takes over the back press:
        // leaveMaintenanceMode runs in place of the default back navigation.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.leaveMaintenanceMode()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // The check receives the setup-flow flag from the activity-scoped model.
        viewModel.checkFirmwareUpdate(activityViewModel.isInitialSetupFlow)

        binding.firmwareCheckComposeContainer.apply {
            // Disposes the composition with the fragment's view lifecycle rather than on window
            // detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    ExternalDoorSensorFirmwareCheckContent(viewModel)
                }
            }
        }
        return binding.root
    }

    private fun handleNavigationState(event: Event2<ViewStep>?) {
        // Acts only when getContentIfNotHandled returns a step; a null event or a null result does
        // nothing.
        event?.getContentIfNotHandled()?.let { step ->
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeNavigationState, state = $step")
            }
            when (step) {
                // Example: during initial setup with flow "UPGRADE_FIRMWARE", go to the upgrade
                // screen; during initial setup with any other flow, go to enrollment; outside
                // initial setup, go to the overview.
                ViewStep.FINISH -> {
                    if (activityViewModel.isInitialSetupFlow) {
                        if (navArgs.flow == "UPGRADE_FIRMWARE") {
                            this.findNavController().navigate(R.id.action_externalDoorSensorCheckFirmwareFragment_to_externalDoorSensorUpgradeFragmentInitialSetup)
                        } else {
                            // Set before navigating so the flag is already on the shared model
                            // when enrollment opens.
                            activityViewModel.isEnrolling = true
                            this.findNavController().navigate(R.id.action_externalDoorSensorCheckFirmwareFragment_to_externalDoorSensorEnrollmentFragment)
                        }
                    } else {
                        this.findNavController().navigate(R.id.action_externalDoorSensorCheckFirmwareFragment_to_externalDoorSensorOverviewFragment)
                    }
                }
                ViewStep.START_TRANSFER -> {
                    this.findNavController().navigate(R.id.action_externalDoorSensorCheckFirmwareFragment_to_externalDoorSensorTransferFirmwareFragment)
                }
                // Goes to enrollment whether or not this is the initial setup flow.
                ViewStep.FINISH_PAIRING -> {
                    activityViewModel.isEnrolling = true
                    this.findNavController().navigate(R.id.action_externalDoorSensorCheckFirmwareFragment_to_externalDoorSensorEnrollmentFragment)
                }
                ViewStep.OVERVIEW -> {
                    this.findNavController().navigate(R.id.action_externalDoorSensorFirmwareCheckFragment_to_myDevicesFragment)

                }
            }
        }
    }

    companion object
}
