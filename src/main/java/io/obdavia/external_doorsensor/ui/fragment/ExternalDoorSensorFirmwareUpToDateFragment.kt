/*
 * Shows the door sensor's firmware version as up to date and decides where Continue or Back leads.
 * In the initial setup flow both go straight on. Otherwise, when the navigation argument asks for
 * it, they show a blocking progress dialog and ask the leave view model to take the sensor out of
 * maintenance mode. The observed result then finishes the flow or shows a failure dialog. The
 * activity-scoped door sensor view model supplies the authorization, the firmware and the flow
 * flags.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseFragment
import io.obdavia.DialogFactoryArgs
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorFirmwareUpToDateBinding
import android.app.ProgressDialog
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel

internal class ExternalDoorSensorFirmwareUpToDateFragment : BaseFragment() {

    private lateinit var binding: ExternalDoorSensorFirmwareUpToDateBinding
    /**
     * Assigned only at the end of onActivityCreated; the click and back handlers read it when they
     * run, which is after it is set.
     */
    private lateinit var progressDialog: ProgressDialog

    private val doorSensorViewModel: DoorSensorViewModel by activityViewModels()
    private val leaveViewModel: ExternalDoorSensorLeaveMaintenanceModeViewModel by viewModels()

    val dialogFactoryArgs: DialogFactoryArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExternalDoorSensorFirmwareUpToDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Copies the live data's current value once, so later authorization updates are not passed
        // on; it is null if nothing has been posted yet.
        leaveViewModel.keyturner = doorSensorViewModel.doorSensorAuthorizationLiveData.value

        leaveViewModel.leaveResult.observe(viewLifecycleOwner) { success -> onLeaveMaintenanceModeResult(success) }

        // With no firmware known, the version text shows the format with an empty name.
        val firmwareVersionName = doorSensorViewModel.firmware?.versionName ?: ""

        binding.versionText.text = getString(ResourceIds14.firmwareVersionFormat, firmwareVersionName)
        binding.descriptionText.text = getString(ResourceIds14.firmwareUpToDateMessage)

        binding.continueButton.setOnClickListener {
            if (doorSensorViewModel.isInitialSetupFlow) {
                findNavController().navigate(ResourceIds9.actionContinue)
            } else {
                if (dialogFactoryArgs.shouldLeaveMaintenanceMode) {
                    progressDialog.setMessage(getString(ResourceIds14.leavingMaintenanceMode))
                    progressDialog.show()
                    leaveViewModel.leaveMaintenanceMode()
                } else {
                    finishFlow()
                }
            }
        }

        // Replaces the default back action for as long as the view lives; unlike Continue, back
        // without leaving maintenance mode pops this screen instead of finishing the flow.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (doorSensorViewModel.isInitialSetupFlow) {
                    findNavController().navigate(ResourceIds9.actionContinue)
                } else if (dialogFactoryArgs.shouldLeaveMaintenanceMode && !doorSensorViewModel.isInitialSetupFlow) {
                    progressDialog.setMessage(getString(ResourceIds14.leavingMaintenanceMode))
                    progressDialog.show()
                    leaveViewModel.leaveMaintenanceMode()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        progressDialog = ProgressDialog(context)
        // Not cancelable, so the user cannot dismiss it mid-request; only
        // onLeaveMaintenanceModeResult dismisses it.
        progressDialog.setCancelable(false)
    }

    /**
     * Either outcome ends in finishFlow, since the failure dialog's OK button also calls it.
     */
    private fun onLeaveMaintenanceModeResult(success: Boolean) {
        progressDialog.dismiss()
        if (!success) {
            showLeaveFailureDialog()
            return
        }
        finishFlow()
    }

    fun finishFlow() {
        // Set before navigating, so the next destination sees the flag.
        doorSensorViewModel.isEnrolling = true
        findNavController().navigate(ResourceIds9.actionContinue)
    }

    fun showLeaveFailureDialog() {
        // Without a context, no dialog is shown and finishFlow is not reached from here.
        context?.let {
            MaterialAlertDialogBuilder(it)
                    .setTitle(ResourceIds14.leaveMaintenanceModeFailedTitle)
                    .setMessage(ResourceIds14.leaveMaintenanceModeFailedMessage)
                    .setPositiveButton(android.R.string.ok) { _, _ -> finishFlow() }
                    .setCancelable(false)
                    .show()
        }
    }
}
