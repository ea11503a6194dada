/*
 * Runs the door sensor's startup loading sequence behind a progress dialog, moving through steps
 * as the screen-scoped view model emits states. onResume starts with either a factory reset or a
 * keyturner state read. Each success state starts the next read: keyturner state, then door sensor
 * config, then accessory info, then the firmware update check. Results are copied into the
 * activity-scoped DoorSensorViewModel so later screens can read them. Final states close the
 * dialog and either navigate, show an error that finishes the activity, or ask for a PIN.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.DeviceTypes
import io.obdavia.PinDialog
import io.obdavia.DoorSensorViewModel
import io.obdavia.DoorSensorViewModel.PairingFlowPurpose
import io.obdavia.Event2
import io.obdavia.ExternalDoorSensorInitialLoadingBinding
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.VersionFormatter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.data.Firmware
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorInitialLoadingFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorInitialLoadingFragment::class.java, "ui")
    lateinit var dialog: ProgressDialog
    private val activityModel: DoorSensorViewModel by activityViewModels()
    val viewModel: ExternalDoorSensorInitialLoadingViewModel by viewModels()
    private lateinit var binding: ExternalDoorSensorInitialLoadingBinding

    /**
     * Treats each emitted state as a step in the sequence. A null content or any unlisted state
     * falls to the empty else branch, so nothing happens.
     */
    private fun handleNavigationEvent(event: Event2<ExternalDoorSensorInitialLoadingViewModel.ViewState>) {
        val viewState = event.content
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = ${viewState?.state}")
        }
        when (viewState?.state) {
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.FACTORY_RESET -> {
                dismissDialog()
                // configureFlow sets up the shared model for a factory-reset pairing flow and
                // returns the navigation direction to use.
                val direction = activityModel.configureFlow(PairingFlowPurpose.FACTORY_RESET)
                findNavController().navigate(direction)
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_KEYTURNER_STATE_SUCCESS -> {
                // Requires sensor info to be present in the activity model; the !! throws if it is
                // null.
                viewModel.readDoorSensorConfig(activityModel.sensorInfoLiveData.value!!)
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_DOOR_SENSOR_CONFIG_SUCCESS -> {
                viewModel.readAccessoryInfo(activityModel.sensorInfoLiveData.value!!)
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_ACCESSORY_INFO_SUCCESS -> {
                // If accessoryInfo is null, nothing is stored, but the firmware check below still
                // runs with a null version.
                viewState?.accessoryInfo?.let { accessoryInfo ->
                    val firmware = Firmware()
                    firmware.versionName = VersionFormatter.format(accessoryInfo.firmwareVersion)
                    activityModel.firmware = firmware
                    // The door sensor name is set to the formatted firmware version string, not to
                    // a separate name.
                    activityModel.doorSensorName = firmware.versionName
                    activityModel.setDoorSensorId(accessoryInfo.accessoryId)
                }
                // Needs doorSensorIdLiveData to hold a value here, or the !! throws.
                viewModel.checkFirmwareUpdate(
                    activityModel.doorSensorIdLiveData.value!!,
                    viewState?.accessoryInfo?.firmwareVersion
                );
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.CHECK_FIRMWARE_UPDATE_RESULT -> {
                // Both branches go to the OTA screen. A returned firmware is stored and marks
                // isInitial false; no firmware marks isInitial true.
                viewState?.firmware?.let {
                    activityModel.firmware = it
                    activityModel.isInitial = false
                } ?: run {
                    activityModel.isInitial = true
                }
                dismissDialog()
                findNavController().navigate(R.id.external_doorsensor_ota_fragment)
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.EXT_DOOR_SENSOR_ACTIVATION -> {
                dismissDialog()
                findNavController().navigate(R.id.external_doorsensor_activation_fragment)
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.LOADING_ERROR -> {
                dismissDialog()
                // The only button finishes the whole activity, so a loading error cannot be
                // retried from this screen.
                MaterialAlertDialogBuilder(requireActivity())
                    .setMessage(R.string.device_initial_loading_error)
                    .setPositiveButton(R.string.device_initial_loading_error_negative_btn_text) { _, _ ->
                        requireActivity().finish()
                    }.show()
            }
            ExternalDoorSensorInitialLoadingViewModel.LoadingState.WRONG_PIN -> {
                dismissDialog()
                // The progress dialog is already closed; if sensor info is null, no PIN dialog
                // appears and the screen shows neither dialog.
                activityModel.sensorInfoLiveData.value?.let { sensorInfo ->
                    PinDialog.PinDialogBuilder(context)
                        .setCancelable(true)
                        .setPinLength(if (DeviceTypes.hasLongPin(sensorInfo.deviceType)) 6 else 4)
                        .setStorePin(true)
                        .setAlternativeAllowed(true)
                        .setOnPinStoredListener {
                            // The last argument marks an accepted PIN as true and a rejected one
                            // as false.
                            viewModel.saveAdminPin(sensorInfo, it, true)
                        }
                        .setOnPinRejected {
                            viewModel.saveAdminPin(sensorInfo, it, false)
                        }
                        .setOnAlternativeListener {
                            // Choosing the alternative restarts the whole sequence from the
                            // keyturner state read, with a new progress dialog.
                            showDialog()
                            viewModel.readKeyturnerState(sensorInfo)
                        }
                        .build().show()
                }
            }
            else -> {

            }
        }
    }

    private fun dismissDialog() {
        // The isInitialized check keeps the lateinit field from being read before showDialog has
        // run.
        if (::dialog.isInitialized && dialog.isShowing)
            dialog.dismiss()
    }

    /**
     * Each call creates a new dialog, so dismissDialog only closes the latest one. Cancelling it
     * (back) finishes the activity.
     */
    private fun showDialog() {
        // Closing the old dialog before replacing the field keeps it from staying on screen with
        // no reference left to dismiss it.
        if (::dialog.isInitialized) dismissDialog()
        dialog = ProgressDialog(requireActivity())
        dialog.setOnCancelListener {
            requireActivity().finish()
        }
        dialog.setMessage(getString(R.string.device_loading))
        dialog.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner, Observer { event ->
            handleNavigationEvent(event)
        })
        // Copies the admin PIN before onResume starts any read. The !! requires the activity model
        // to already hold a PIN.
        viewModel.adminPin = activityModel.pinCodeLiveData.value!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ExternalDoorSensorInitialLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the sequence and its dialog restart each time the fragment
        // comes back to the foreground.
        showDialog()
        if (activityModel.isSkipAllowed) {
            viewModel.factoryReset()
        } else {
            // Without sensor info, no request starts and the progress dialog stays open.
            activityModel.sensorInfoLiveData.value?.let {
                viewModel.readKeyturnerState(it)
            }
        }
    }
}
