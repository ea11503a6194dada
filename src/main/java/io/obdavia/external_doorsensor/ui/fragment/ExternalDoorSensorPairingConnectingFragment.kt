/*
 * Drives the door sensor pairing screen. It watches the pairing view model's state events and
 * success/failure flags, shows each state on a progress button, keeps the screen on while pairing
 * runs, and either opens PIN, failure or connection-error dialogs or navigates onward. Pairing
 * starts in onResume through restartPairing, which resets the view model and calls
 * authorizeDoorSensor with sensor info, PIN, id, name and the enrolling flag read from the
 * activity-scoped shared view model. Retrying and entering a PIN call authorizeDoorSensor with the
 * same values. The local pairingState field filters out repeated states, and the dismiss and
 * cancel handlers reset it together with the view model before popping back.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.DialogBuilder
import io.obdavia.DoorSensorViewModel
import io.obdavia.Event2
import io.obdavia.ExternalDoorSensorPairingBaseFragment
import io.obdavia.ExternalDoorSensorPairingConnectingBinding
import io.obdavia.AuthorizationStore
import io.obdavia.PinHelper
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorPairingConnectingFragment : ExternalDoorSensorPairingBaseFragment() {

    /**
     * Set in onCreateView; observers and handlers that touch it before then would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExternalDoorSensorPairingConnectingBinding

    private val logger: Logger =
        TaggedLogger.getLogger(ExternalDoorSensorPairingConnectingFragment::class.java, "ui")

    /**
     * Fragment-scoped, so pairing state lives and dies with this fragment, while sharedViewModel
     * is activity-scoped and carries the sensor data shared with other screens.
     */
    private val viewModel: ExternalDoorSensorPairingModeViewModel by viewModels()

    private val sharedViewModel: DoorSensorViewModel by activityViewModels()

    /**
     * Last state acted on; because it starts as WAITING_FOR_INPUT, an initial WAITING_FOR_INPUT
     * event causes no UI change.
     */
    private var pairingState: ExternalDoorSensorPairingModeViewModel.PairingState =
        ExternalDoorSensorPairingModeViewModel.PairingState.WAITING_FOR_INPUT

    /**
     * Set only when pairing is in progress; every other handled state except WAITING_FOR_INPUT,
     * and onPause, clears it again.
     */
    private fun keepScreenOn() {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOn() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A null event or null content does nothing, and a state equal to pairingState is skipped, so
     * two PAIRING_IN_PROGRESS events in a row call showProgress once.
     */
    private fun handleViewDataChange(event: Event2<ExternalDoorSensorPairingModeViewModel.ViewState>?) {
        event?.let {
            val data = event.content
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeViewData, data = $data")
            }

            data?.let {
                if (data.state != pairingState) {
                    pairingState = data.state

                    when {
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.WAITING_FOR_INPUT -> {
                            binding.progressButton.reset()
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.PAIRING_IN_PROGRESS -> {
                            keepScreenOn()

                            binding.progressButton.showProgress()
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.PAIRING_SUCCESSFUL -> {
                            clearKeepScreenOn()

                            binding.progressButton.showDone()
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.PIN_REQUIRED -> {
                            clearKeepScreenOn()

                            binding.progressButton.reset()
                            showPinDialog()
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.PAIRING_FAILED -> {
                            clearKeepScreenOn()

                            binding.progressButton.reset()
                            showPairingFailedDialog()
                        }
                        // The authorization is stored on the shared view model before navigating;
                        // the !! throws if the authorization LiveData holds no value yet.
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.PAIRING_FAILED_UPDATE_REQUIRED -> {
                            clearKeepScreenOn()

                            binding.progressButton.reset()

                            sharedViewModel.setDoorSensorAuthorization(viewModel.getDoorSensorAuthorizationLiveData().value!!)

                            findNavController().navigate(ResourceIds9.updateRequiredDestination)
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.FW_UPDATE_AVAILABLE -> {
                            clearKeepScreenOn()

                            binding.progressButton.reset()

                            // Unlike the update-required branch, this one also resets the view
                            // model's states before leaving the screen.
                            viewModel.resetStates()

                            sharedViewModel.setDoorSensorAuthorization(viewModel.getDoorSensorAuthorizationLiveData().value!!)

                            findNavController().navigate(ResourceIds9.firmwareUpdateDestination)
                        }
                        data.state == ExternalDoorSensorPairingModeViewModel.PairingState.CONNECTION_ERROR_BLE_ONLY ||
                                data.state == ExternalDoorSensorPairingModeViewModel.PairingState.CONNECTION_ERROR_BLE_AND_SSE -> {
                            clearKeepScreenOn()

                            binding.progressButton.reset()
                            // The flag is true only for CONNECTION_ERROR_BLE_AND_SSE and picks the
                            // message; both error codes must be non-null in these states or the !!
                            // throws.
                            showConnectionErrorDialog(
                                data.state
                                        == ExternalDoorSensorPairingModeViewModel.PairingState.CONNECTION_ERROR_BLE_AND_SSE,
                                data.detailedError!!, data.internalError!!
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * PIN length comes from the sensor info, which must already be set on the shared view model.
     */
    private fun showPinDialog() {
        PinHelper.askForNewPinLegacy(
            activity,
            false,
            true,
            PinHelper.pinLength(sharedViewModel.sensorInfoLiveData.value!!),
            object : PinHelper.LegacyPinCallback {
                override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                    // The PIN is stored on the shared view model first, because
                    // authorizeDoorSensor below reads it back from pinCodeLiveData.
                    sharedViewModel.setPinCode(newPin)

                    // With remember set, the PIN is saved through the view model and on the stored
                    // authorization of the selected sensor; if no sensor is selected, the return
                    // leaves onPinEntered before authorizeDoorSensor runs.
                    if (remember) {
                        viewModel.saveAdminPin(newPin, remember, sharedViewModel.sensorInfoLiveData.value!!)

                        val deviceId = sharedViewModel.selectedSensorIdLiveData.value ?: return
                        val device = AuthorizationStore.getById(deviceId)
                        device.setPinCode(newPin)
                    }

                    viewModel.authorizeDoorSensor(
                        sharedViewModel.sensorInfoLiveData.value!!,
                        sharedViewModel.pinCodeLiveData.value!!,
                        sharedViewModel.doorSensorIdLiveData.value!!,
                        sharedViewModel.doorSensorNameLiveData.value!!,
                        sharedViewModel.isEnrolling
                    )
                }

                // Cancelling only informs the view model; the next state it emits decides what the
                // screen does.
                override fun onCanceled() {
                    viewModel.onNoPinEntered()
                }
            }
        )
    }

    private fun showPairingFailedDialog() {
        // Shown only while an activity is attached and not finishing; it passes zero for both
        // counts, where the connection-error dialog passes its two error codes.
        if (activity != null && !requireActivity().isFinishing) {
            DialogBuilder(activity)
                    .setMessage(ResourceIds14.pairingFailedMessage)
                    .setCounts(0, 0)
                    .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int -> onErrorDialogDismiss() }
                    .setCancelable(false)
                    .show()
        }
    }

    /**
     * pairingState goes back to WAITING_FOR_INPUT along with the view model, so a later attempt's
     * states are not filtered as repeats.
     */
    private fun onErrorDialogDismiss() {
        viewModel.resetStates()
        pairingState = ExternalDoorSensorPairingModeViewModel.PairingState.WAITING_FOR_INPUT
        findNavController().popBackStack()
    }

    private fun showConnectionErrorDialog(
        bleAndSSEConnection: Boolean,
        detailedError: Int,
        internalError: Int
    ) {
        // Not cancelable, so the user must pick retry or cancel.
        DialogBuilder(activity)
                .setMessage(if (bleAndSSEConnection) ResourceIds14.connectionErrorBleAndSseMessage else ResourceIds14.connectionErrorBleOnlyMessage)
                .setCounts(detailedError, internalError)
                .setCancelable(false)
                .setPositiveButton(ResourceIds14.retryLabel)
                { _: DialogInterface?, _: Int -> onConnectionRetry() }
                .setNegativeButton(ResourceIds14.cancelLabel)
                { _: DialogInterface?, _: Int -> onConnectionCancel() }
                .show()
    }

    /**
     * pairingState is left at the error state, so only a following state that differs from it is
     * acted on.
     */
    private fun onConnectionRetry() {
        viewModel.authorizeDoorSensor(
            sharedViewModel.sensorInfoLiveData.value!!,
            sharedViewModel.pinCodeLiveData.value!!,
            sharedViewModel.doorSensorIdLiveData.value!!,
            sharedViewModel.doorSensorNameLiveData.value!!,
            sharedViewModel.isEnrolling
        )
    }

    /**
     * Same reset-and-pop sequence as onErrorDialogDismiss.
     */
    private fun onConnectionCancel() {
        viewModel.resetStates()
        pairingState = ExternalDoorSensorPairingModeViewModel.PairingState.WAITING_FOR_INPUT

        findNavController().popBackStack()
    }

    /**
     * used when retry a connection
     */
    fun restartPairing() {
        // Cleared before resetting the view model so the new attempt's states are handled even if
        // they equal those of an earlier attempt.
        pairingState = ExternalDoorSensorPairingModeViewModel.PairingState.WAITING_FOR_INPUT

        viewModel.resetStates()

        // Unlike the other authorizeDoorSensor calls, sensor info is passed without !!, so a
        // missing value reaches the view model as null.
        viewModel.authorizeDoorSensor(
            sharedViewModel.sensorInfoLiveData.value, sharedViewModel.pinCodeLiveData.value!!,
            sharedViewModel.doorSensorIdLiveData.value!!, sharedViewModel.doorSensorNameLiveData.value!!,
            sharedViewModel.isEnrolling
        )
    }

    /**
     * All three observers are bound to viewLifecycleOwner, so they stop when the view is
     * destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The button is enabled only while success is true; on success the authorization is handed
        // to the shared view model and navigation uses sharedViewModel.titleRes as the
        // destination.
        viewModel.getPairingSuccessfulLiveData().observe(viewLifecycleOwner, { success: Boolean ->
            binding.progressButton.setEnabled(success)

            if (success) {
                viewModel.resetStates()
                sharedViewModel.setDoorSensorAuthorization(viewModel.getDoorSensorAuthorizationLiveData().value!!)
                findNavController().navigate(sharedViewModel.titleRes)
            }
        })

        viewModel.getPairingFailedLiveData().observe(viewLifecycleOwner, { failed: Boolean ->
            if (failed) {
                // Inside this branch failed is true, so the button is always disabled here.
                binding.progressButton.isEnabled = (!failed)
                viewModel.resetStates()
                findNavController().navigate(ResourceIds9.pairingFailedDestination)
            }
        })

        // Runs before the state observer is attached, passing whether the shared view model is in
        // the firmware flow.
        viewModel.setPinEntered(sharedViewModel.isFirmwareFlow)

        viewModel.getStateEvent().observe(viewLifecycleOwner, { viewState: Event2<ExternalDoorSensorPairingModeViewModel.ViewState>? ->
            handleViewDataChange(
                viewState,
            )
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExternalDoorSensorPairingConnectingBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Pairing is restarted on every resume, including a return from another screen or from the
        // background.
        restartPairing()
    }

    override fun onPause() {
        super.onPause()

        // Only the screen flag is cleared here; pairing itself is not stopped.
        clearKeepScreenOn()
    }
}
