/*
 * Runs a screen that downloads firmware and transfers it to an external door sensor, showing
 * progress and handling failures. On start it copies the firmware and authorization from the
 * activity-scoped view model into its own view model, observes that view model's status and
 * progress events, and then starts the process. Status events change the subtitle, open an error
 * dialog or navigate away on completion, while progress events drive the bar and percentage text.
 * Dialog buttons either retry or leave through navigateAfterProcess, whose target depends on the
 * setup flow and the navigation argument.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import io.obdavia.ProgressViewModel
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorFirmwareDownloadAndTransferBinding
import io.obdavia.FirmwareDownloadAndTransferFragmentArgs
import io.obdavia.FragmentHelpers
import io.obdavia.R
import io.obdavia.TextAnimations
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareDownloadAndTransferViewModel

class ExternalDoorSensorFirmwareDownloadAndTransferFragment : BaseFragment() {

    lateinit var binding: ExternalDoorSensorFirmwareDownloadAndTransferBinding

    /**
     * Activity-scoped, so it is shared with the other screens of this activity; it supplies the
     * inputs and holds the isInitialSetupFlow and isEnrolling flags.
     */
    private val downloadViewModel: DoorSensorViewModel by activityViewModels()

    val viewModel: ExternalDoorSensorFirmwareDownloadAndTransferViewModel by viewModels()

    val args by navArgs<FirmwareDownloadAndTransferFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ExternalDoorSensorFirmwareDownloadAndTransferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(viewModel) {
            // Both values must already be set by an earlier screen; the non-null assertions throw
            // here otherwise.
            firmware = downloadViewModel.firmware!!
            doorSensorAuthorization = downloadViewModel.doorSensorAuthorizationLiveData.value!!

            // Each event is acted on only when getContentIfNotHandled returns content; a null
            // result skips it.
            processInfoLiveData.observe(viewLifecycleOwner) { processInfo ->
                processInfo.getContentIfNotHandled()?.let { onProcessStatusChange(it) }
            }

            progressLiveData.observe(viewLifecycleOwner) { progress ->
                progress.getContentIfNotHandled()?.let { onProgressChange(it) }
            }
        }

        binding.tvVersion.text = getString(R.string.versionFormat, downloadViewModel.firmware?.versionName ?: "")

        // The loading state stays until completion or an error dialog hides it.
        FragmentHelpers.setLoading(this)

        // The first run passes false; only the transfer dialog's retry passes true.
        viewModel.downloadAndTransfer(false)
    }

    private fun onProcessStatusChange(processInfo: ProgressViewModel.ProcessInfo) {
        // Statuses other than these three are ignored.
        when (processInfo.currentStatus) {
            ProgressViewModel.ProcessInfo.ProcessStatus.DOWNLOAD -> {
                if (processInfo.errorOccurred) {
                    showDownloadDialog(processInfo)
                } else {
                    TextAnimations.animateTextString(binding.tvSubtitle, getString(R.string.downloadSubtitle))
                }
            }

            ProgressViewModel.ProcessInfo.ProcessStatus.TRANSFER -> {
                if (processInfo.errorOccurred) {
                    showTransferDialog(processInfo)
                } else {
                    TextAnimations.animateTextString(binding.tvSubtitle, getString(R.string.transferSubtitle))
                }
            }

            // Completion is the only status that navigates without user input.
            ProgressViewModel.ProcessInfo.ProcessStatus.COMPLETED -> {
                FragmentHelpers.hideLoading(this)
                findNavController().navigate(R.id.toFinished)
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun onProgressChange(progress: Int) {
        // For example, 42 shows "42%" and sets the bar to 42; only exactly 100 starts the
        // completion animation.
        binding.tvProgress.text = "$progress%"
        binding.progressBar.progress = progress
        if (progress == 100) {
            binding.progressBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.progress_complete))
        }
    }

    /**
     * Both dialogs hide loading and clear the completion animation first, so a failed run does not
     * keep animating. This dialog is cancelable unless DialogBuilder defaults otherwise, and its
     * retry restarts with false.
     */
    fun showDownloadDialog(processInfo: ProgressViewModel.ProcessInfo) {
        FragmentHelpers.hideLoading(this)
        binding.progressBar.clearAnimation()
        DialogBuilder(activity)
            .setTitle(R.string.downloadDialogTitle)
            .setMessage(R.string.downloadDialogMessage)
            .setCounts(processInfo.detailedError, processInfo.internalError)
            .setPositiveButton(R.string.positiveButtonLabel) { _, _ ->
                navigateAfterProcess()
            }
            .setNegativeButton(R.string.negativeButtonLabel) { _, _ ->
                viewModel.downloadAndTransfer(false)
            }
            .show()
    }

    /**
     * Marked non-cancelable, so the user must pick leave or retry; retry restarts with true.
     */
    fun showTransferDialog(processInfo: ProgressViewModel.ProcessInfo) {
        FragmentHelpers.hideLoading(this)
        binding.progressBar.clearAnimation()
        DialogBuilder(context)
            .setMessage(R.string.transferDialogMessage)
            .setCounts(processInfo.detailedError, processInfo.internalError)
            .setCancelable(false)
            .setPositiveButton(R.string.positiveButtonLabel) { _, _ ->
                navigateAfterProcess()
            }
            .setNegativeButton(R.string.negativeButtonLabel) { _, _ ->
                viewModel.downloadAndTransfer(true)
            }
            .show()
    }

    fun navigateAfterProcess() {
        // Outside the initial setup, both dialogs' positive button goes back to the overview
        // instead of continuing the setup.
        if (downloadViewModel.isInitialSetupFlow) {
            // The firmware upgrade flow continues elsewhere; otherwise go on to enrollment
            if (args.flow == "UPGRADE_FIRMWARE") {
                findNavController().navigate(R.id.toUpgrade)
            } else {
                // Set on the shared view model before navigating, so the enrollment screen can
                // read it.
                downloadViewModel.isEnrolling = true
                findNavController().navigate(R.id.toEnrollment)
            }
        } else {
            // With inclusive set to false, the overview itself stays on the back stack.
            findNavController().popBackStack(R.id.externalDoorSensorOverviewFragment, false)
        }
    }
}
