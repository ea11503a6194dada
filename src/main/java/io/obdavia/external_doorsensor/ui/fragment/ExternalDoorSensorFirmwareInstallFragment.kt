/*
 * Installs firmware on a door sensor as soon as the fragment's activity is created, then navigates
 * according to the outcome. The firmware and the current authorization come from the
 * activity-scoped shared model and are handed to this fragment's own view model. The fragment
 * observes two things from that view model: an updated authorization, which it writes back into
 * the shared model, and a final result, which either moves the user on or opens an error dialog.
 * The dialog's retry button reruns the same install. `onCreateView` must inflate the binding
 * before `onActivityCreated` uses it.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorViewModel
import io.obdavia.FirmwareInstallArgs
import io.obdavia.FirmwareInstallBinding
import io.obdavia.LabelRes
import io.obdavia.R
import io.obdavia.ResourceIds
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel

class ExternalDoorSensorFirmwareInstallFragment : BaseFragment() {

    private val sharedModel by activityViewModels<DoorSensorViewModel>()
    val viewModel by viewModels<ExternalDoorSensorFirmwareInstallViewModel>()
    val args by navArgs<FirmwareInstallArgs>()
    lateinit var binding: FirmwareInstallBinding

    /**
     * This keeps the shared model's authorization current, so a retry passes the latest value into
     * `installFirmware`.
     */
    private fun onDoorSensorAuthorizationUpdated(doorSensorAuthorization: DoorSensorAuthorization) {
        sharedModel.setDoorSensorAuthorization(doorSensorAuthorization)
    }

    private fun onConfirmClicked(dialogInterface: DialogInterface, i: Int) {
        // Outside the initial setup flow, confirming the error dialog returns to the door sensor's
        // overview instead of moving forward.
        if (sharedModel.isInitialSetupFlow) {
            // Any type other than exactly "UPGRADE_FIRMWARE" takes the enrollment path.
            if (args.type == "UPGRADE_FIRMWARE") {
                findNavController().navigate(ResourceIds.actionLockFirmwareInstallFragmentToFirmwareSuccess)
            } else {
                sharedModel.isEnrolling = true
                findNavController().navigate(ResourceIds.actionLockFirmwareInstallFragmentToEnrollmentFragment)
            }
        } else {
            // Passing `false` keeps the overview screen on the back stack and removes only the
            // screens above it.
            findNavController().popBackStack(R.id.externalDoorSensorOverviewFragment, false)
        }
    }

    private fun onRetryClicked(dialogInterface: DialogInterface, i: Int) {
        startFirmwareUpdate()
    }

    fun onUpdateResult(result: ExternalDoorSensorFirmwareInstallViewModel.Result) {
        if (result.success) {
            // The flag is set before navigating, so the destination screen sees it.
            sharedModel.isInitial = true
            findNavController().navigate(ResourceIds.actionFirmwareInstallFragmentToExternalDoorSensorFragment)
        } else {
            showResultDialog(result)
        }
    }

    fun showResultDialog(result: ExternalDoorSensorFirmwareInstallViewModel.Result) {
        // Busy state is cleared so the dialog can be used; `startFirmwareUpdate` sets it again
        // when the user retries.
        stopBusy()

        binding.animationView.setState(3, false)

        DialogBuilder(activity)
            .setTitle(LabelRes.firmwareInstallErrorTitle)
            .setMessage(LabelRes.firmwareInstallErrorMessage)
            .setCounts(result.detailedError, result.internalError)
            .setPositiveButton(LabelRes.firmwareInstallErrorConfirm) { dialogInterface, i -> onConfirmClicked(dialogInterface, i) }
            .setNegativeButton(LabelRes.firmwareInstallErrorRetry) { dialogInterface, i -> onRetryClicked(dialogInterface, i) }
            .show()
    }

    fun startFirmwareUpdate() {
        startBusy()

        binding.animationView.setState(4, true)

        // The `!!` throws if the shared model has no authorization yet.
        viewModel.installFirmware(sharedModel.doorSensorAuthorizationLiveData.value!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This must be assigned before `startFirmwareUpdate` runs at the end of this method; the
        // `!!` throws if no firmware has been chosen.
        viewModel.firmware = sharedModel.firmware!!

        binding.description.text = getString(LabelRes.firmwareInstallDescription, sharedModel.firmware?.versionName ?: "")
        binding.animationView.apply {
            hideText()
            setCircleSize(0.7f)
        }

        // The observers are bound to the view lifecycle, so they stop delivering results once the
        // view is destroyed.
        viewModel.result.observe(this.viewLifecycleOwner) {
            onUpdateResult(it)
        }

        viewModel.authorization.observe(this.viewLifecycleOwner) {
            onDoorSensorAuthorizationUpdated(it)
        }

        startFirmwareUpdate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing `false` for attach leaves adding the root to the fragment manager.
        binding = FirmwareInstallBinding.inflate(inflater, container, false)
        return binding.root
    }
}
