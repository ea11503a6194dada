/*
 * Runs a factory reset of an external door sensor from a single button. A confirmation dialog
 * starts the reset on the fragment's own view model. That view model's success and failure flags
 * then decide between navigating to the success screen and showing a retry dialog. The
 * authorization is read from the activity-scoped host view model, handed over once at setup and
 * again on each confirmed reset. Pressing back while no reset is running cancels pending requests
 * and leaves maintenance mode behind a progress dialog; the result of that either finishes the
 * activity or shows an error dialog that finishes it.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.FragmentExternalDoorSensorFactoryResetBinding
import android.app.ProgressDialog
import io.obdavia.ResourceIds
import io.obdavia.StringKeys
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFactoryResetViewModel

class ExternalDoorSensorFactoryResetFragment : BaseFragment() {
    /**
     * Scoped to the activity's view model store, so this instance and its authorization are shared
     * with other fragments of the same activity, unlike the fragment-scoped reset view model
     * below.
     */
    private val hostViewModel: DoorSensorViewModel by createViewModelLazy(DoorSensorViewModel::class, { requireActivity().viewModelStore }, {
        requireActivity().defaultViewModelCreationExtras
    }, {
        requireActivity().defaultViewModelProviderFactory
    })
    private val viewModel: ExternalDoorSensorFactoryResetViewModel by viewModels()
    /**
     * Assigned in onActivityCreated, shown by the back handler and dismissed when the maintenance
     * exit result arrives.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var binding: FragmentExternalDoorSensorFactoryResetBinding

    private fun onResetButtonClicked(view: View) {
        showResetConfirmDialog()
    }

    /**
     * Retry goes back through the confirmation dialog instead of resetting directly, so every
     * attempt is confirmed again.
     */
    private fun onRetryClicked(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        showResetConfirmDialog()
    }

    private fun onNegativeClicked(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }

    private fun onCancelDismissed(dialog: DialogInterface?) {
        dialog?.cancel()
    }

    /**
     * Only reachable from the error dialog, which cannot be cancelled, so confirming it is the
     * only way out and always ends the activity.
     */
    private fun onErrorConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        requireActivity().finish()
    }

    /**
     * The !! throws if the host view model holds no authorization at this point; the reset outcome
     * arrives later through the resetSucceeded or resetFailed observers.
     */
    private fun onResetConfirmed(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        binding.resetButton.showProgress()
        val authorization = hostViewModel.doorSensorAuthorizationLiveData.value!!
        viewModel.factoryReset(authorization)
    }

    private fun onResetCancelled(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }

    private fun onConfirmDismissed(dialog: DialogInterface?) {
        dialog?.cancel()
    }

    /**
     * The progress dialog from the back handler is dismissed first; false leads to the error
     * dialog, true finishes the activity straight away.
     */
    private fun onLeaveMaintenanceModeResult(result: Boolean) {
        progressDialog.dismiss()
        if(!result) {
            showErrorDialog()
        }else {
            requireActivity().finish()
        }
    }

    /**
     * The button is taken out of its progress state and re-enabled before the dialog appears, so a
     * new attempt can also start from the button.
     */
    private fun showFailureDialog() {
        binding.resetButton.reset()
        binding.resetButton.setEnabled(true)
        getActivity()?.let { _activity ->
            MaterialAlertDialogBuilder(_activity)
                .setTitle(getString(StringKeys.externalDoorSensorFailureQuestion))
                .setMessage(getString(StringKeys.externalDoorSensorFactoryResetFailure))
                .setPositiveButton(StringKeys.externalDoorSensorFailureDialogConfirm) { dialog, which ->
                    onRetryClicked(dialog, which)
                }
                .setNegativeButton(StringKeys.externalDoorSensorFailureDialogCancel) { dialog, which ->
                    onNegativeClicked(dialog, which)
                }
                .setOnCancelListener { dialog ->
                    onCancelDismissed(dialog)
                }
                .show()
        }
    }

    private fun showErrorDialog() {
        // When the fragment has no context, no dialog is shown and nothing else happens; the other
        // dialogs behave the same way via getActivity.
        context?.let { _context ->
            MaterialAlertDialogBuilder(_context)
                .setTitle(StringKeys.doorSensorErrorDialogTitle)
                .setMessage(StringKeys.externalDoorSensorErrorDialogBody)
                .setPositiveButton(StringKeys.externalDoorSensorErrorDialogConfirm) { dialog, which ->
                    onErrorConfirmed(dialog, which)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun showResetConfirmDialog() {
        getActivity()?.let { _activity ->
            MaterialAlertDialogBuilder(_activity)
                .setTitle(getString(StringKeys.externalDoorSensorFactoryResetQuestion))
                .setMessage(getString(StringKeys.externalDoorSensorFactoryResetDialogBody))
                .setPositiveButton(StringKeys.externalDoorSensorFactoryResetConfirm) { dialog, which ->
                    onResetConfirmed(dialog, which)
                }
                .setNegativeButton(StringKeys.externalDoorSensorFactoryResetDialogCancel) { dialog, which ->
                    onResetCancelled(dialog, which)
                }
                .setOnCancelListener { dialog ->
                    onConfirmDismissed(dialog)
                }
                .show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Passed through as-is, so a null authorization reaches the reset view model here without
        // a check.
        viewModel.setDoorSensorAuthorization(hostViewModel.doorSensorAuthorizationLiveData.value)
        viewModel.maintenanceExitResult.observe(viewLifecycleOwner) { result ->
            onLeaveMaintenanceModeResult(result)
        }
        // A null emission throws at the !! below; only a true value clears the flags and
        // navigates.
        viewModel.resetSucceeded.observe(viewLifecycleOwner) { succeeded ->
            if(succeeded!!) {
                viewModel.clearResetFlags()
                findNavController()
                    .navigate(ResourceIds.to_external_doorsensor_factory_reset_success_fragment)
            }
        }
        // On true the flags are cleared and the failure dialog is shown; false is ignored.
        viewModel.resetFailed.observe(viewLifecycleOwner) { failed ->
            if(failed!!){
                viewModel.clearResetFlags()
                showFailureDialog()
            }
        }

        // The button is put back into its idle, enabled state each time this runs.
        binding.resetButton.reset()
        binding.resetButton.setEnabled(true)
        binding.resetButton.setOnClickListener { view ->
            onResetButtonClicked(view)
        }

        progressDialog = ProgressDialog(context)
        progressDialog.setCancelable(false)

        // While no reset is running, back aborts pending requests and leaves maintenance mode first
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true){
            // The callback is created enabled and never disabled, so back is always consumed.
            // While a reset is running it does nothing, and resetting.value!! throws if that value
            // is null.
            override fun handleOnBackPressed() {
                if (!viewModel.resetting.value!!) {
                    binding.resetButton.reset()
                    viewModel.cancelPendingRequests()
                    progressDialog.setMessage(getString(StringKeys.settingsProgressCancel))
                    progressDialog.show()
                    viewModel.leaveMaintenanceMode()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be assigned here, because onActivityCreated uses it and runs after this
        // method.
        binding =  FragmentExternalDoorSensorFactoryResetBinding.inflate(inflater, container, false)
        return binding.root
    }
}
