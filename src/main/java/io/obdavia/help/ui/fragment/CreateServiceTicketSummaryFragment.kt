/*
 * Shows a summary of a support ticket and runs the flow that sends it. The ticket comes from the
 * activity-scoped view model and is copied into this fragment's own view model before the view is
 * filled. The action button first asks the wearable service for a log file. Its callbacks either
 * start the view model's device-info fetch and send, or reopen a confirm dialog. The view model
 * then reports progress as Step events and failures as error events, and onStateChange turns each
 * step into progress text, a button label, or a PIN, retry or success dialog.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.format.DateTimeFormatter
import io.obdavia.LabelRes
import io.obdavia.NarrowToggleSettingsBinding
import io.obdavia.OneTimeEvent
import io.obdavia.PinDialog.PinDialogBuilder
import android.app.ProgressDialog
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel.Step
import io.obdavia.hide
import io.obdavia.localizedResources
import io.obdavia.wearable.service.WearOsService

class CreateServiceTicketSummaryFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so it outlives this fragment and supplies the ticket and the
     * screen title.
     */
    private val activityViewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    /**
     * Scoped to this fragment; it gets the ticket in onCreateView and emits the state and error
     * events observed there.
     */
    private val viewModel: CreateServiceTicketSummaryViewModel by viewModels()

    /**
     * Stays null until onViewCreated, so the show and hide helpers check for null first.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NarrowToggleSettingsBinding

    /**
     * Reading this property adds the window flag as a side effect, and its Unit value is
     * discarded; onResume reads it.
     */
    private val keepScreenOn: Unit
        get() = requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    /**
     * Read in onPause, so the keep-screen-on flag holds only while the fragment is resumed.
     */
    private val allowScreenOff: Unit
        get() = requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    /**
     * Shown for Step.RETRY: retry sends again with device info, continue sends with skipDeviceInfo
     * true; nothing appears once the fragment has no context.
     */
    private fun showRetryDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(LabelRes.retryMessage)
                .setNegativeButton(LabelRes.retryLabel) { _, _ -> viewModel.fetchDeviceInfoThenSend(skipDeviceInfo = false) }
                .setPositiveButton(LabelRes.continueLabel) { _, _ -> viewModel.fetchDeviceInfoThenSend(skipDeviceInfo = true) }
                .show()
        }
    }

    private fun showSuccessDialog() {
        context?.let {
            // Not cancelable, so the user cannot close it before the delayed dismiss below runs.
            val alertDialog = MaterialAlertDialogBuilder(it)
                .setMessage(LabelRes.ticketSentMessage)
                .setCancelable(false)
                .create()
            alertDialog.show()
            // The posted runnable finishes the activity only if the fragment is still attached
            // after those 3000 ms.
            Handler().postDelayed({
                                      alertDialog.dismiss()
                                      activity?.finish()
                                  }, 3000)
        }
    }

    /**
     * Also reached after a failed or removed wear log request, so the user can try collecting the
     * watch log again or skip it.
     */
    private fun showConfirmDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(LabelRes.wearLogTitle))
                .setMessage(getString(LabelRes.wearLogMessage))
                .setPositiveButton(LabelRes.continueLabel) { dialog, _ ->
                    dialog.dismiss()
                    sendToWearOs()
                }
                .setNegativeButton(LabelRes.skipLabel) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.fetchDeviceInfoThenSend(skipDeviceInfo = false)
                }
                .show()
        }
    }

    /**
     * Runs when the action button is pressed. onRequestSent shows progress, a saved file or no
     * suitable nodes goes on to fetch and send, and a failure or removed listener asks again
     * through the confirm dialog.
     */
    private fun sendToWearOs() {
        WearOsService.requestWearOsLogFile(requireContext(), object : WearOsService.LogFileCallback {

            override fun onNoSuitableNodes() {
                hideProgressDialog()
                viewModel.fetchDeviceInfoThenSend(skipDeviceInfo = false)
            }

            override fun onRequestFailed() {
                hideProgressDialog()
                showConfirmDialog()
            }

            override fun onRequestSent() {
                showProgressMessage(LabelRes.collectingDataMessage)
            }

            // The saved file path is not passed on from here.
            override fun onLogFileSaved(path: String) {
                hideProgressDialog()
                viewModel.fetchDeviceInfoThenSend(skipDeviceInfo = false)
            }

            override fun onListenerRemoved() {
                hideProgressDialog()
                showConfirmDialog()
            }
        })

    }

    /**
     * Acts only when the dialog exists and is not on screen, so a dialog already showing keeps its
     * current text and is not shown twice.
     */
    private fun showProgressMessage(@StringRes message: Int) {
        if (progressDialog != null && progressDialog?.isShowing == false) {
            progressDialog?.setMessage(getString(message))
            progressDialog?.show()
        }

    }

    /**
     * Does nothing when the dialog is null or already hidden, so lifecycle methods and callbacks
     * can call it freely.
     */
    private fun hideProgressDialog() {
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * An event whose content is null is ignored; otherwise the button goes back from the sending
     * label to the send label.
     */
    private fun onError(error: OneTimeEvent<Any?>) {
        error.content?.let {
            hideProgressDialog()
            binding.actionButton.setText(LabelRes.sendLabel)
            context?.let { context ->
                MaterialAlertDialogBuilder(context)
                    .setTitle(LabelRes.sendErrorTitle)
                    .setMessage(LabelRes.sendErrorMessage)
                    .setPositiveButton(LabelRes.okLabel, null).show()
            }
        }
    }

    /**
     * An entered PIN is saved with true, a rejected one with false; loading start and stop call
     * fetchDeviceInfoThenSend with skipDeviceInfo true and false.
     */
    private fun showPinDialog(pinLength: Int) {
        PinDialogBuilder(context)
            .setCancelable(true)
            .setPinLength(pinLength)
            .setShowKeypad(true)
            .setShowPin(true)
            .setOnPinEntered { viewModel.saveAdminPin(it, true) }
            .setOnPinRejected { viewModel.saveAdminPin(it, false) }
            .setOnPinLoadingStart { viewModel.fetchDeviceInfoThenSend(true) }
            .setOnPinLoadingStop { viewModel.fetchDeviceInfoThenSend(false) }
            .build().show()
    }

    private fun onStateChange(state: OneTimeEvent<Step>) {
        // Steps not listed here, and events with null content, fall into the empty else branch and
        // change nothing.
        when (state.content) {
            Step.DEVICE_INFO_FETCH -> showProgressMessage(LabelRes.collectingDataMessage)
            Step.REQUEST_UPLOAD -> {
                // The sending label stays until PIN_REQUIRED, DONE or an error event sets it back.
                binding.actionButton.text = getString(LabelRes.sendingLabel)
                showProgressMessage(LabelRes.uploadingMessage)
            }
            Step.PIN_REQUIRED -> {
                hideProgressDialog()
                binding.actionButton.setText(LabelRes.sendLabel)
                showPinDialog(viewModel.pinLength)
            }
            Step.DONE -> {
                hideProgressDialog()
                binding.actionButton.setText(LabelRes.sendLabel)
                showSuccessDialog()
            }
            Step.RETRY -> {
                hideProgressDialog()
                showRetryDialog()
            }
            else -> {}
        }
    }

    /**
     * When an auto-unlock report time exists, it appears on firstToggle in the medium localized
     * style and the view model's wizard flag is set to done.
     */
    private fun refreshStartTime() {
        val lastAutoUnlockRetryTime = viewModel.readAutoUnlockReportTime()
        if (lastAutoUnlockRetryTime != null) {
            val dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
            binding.firstToggle.setSummary(lastAutoUnlockRetryTime.format(dateTimeFormatter))
            binding.firstToggle.isToggleChecked = true
            binding.firstToggle.visibility = View.VISIBLE
            binding.rowTwo.root.visibility = View.VISIBLE
            viewModel.setAutoUnlockWizardDone(true)
            binding.firstLabel.visibility = View.VISIBLE
            binding.rowOne.root.visibility = View.VISIBLE
        } else {
            binding.firstToggle.isToggleChecked = false
            binding.firstToggle.visibility = View.GONE
            binding.rowTwo.root.visibility = View.GONE
            // The header row stays visible while a battery wizard report exists, because
            // refreshEndTime has already shown it for that case.
            if (viewModel.readBatteryWizardReportTime() == null) {
                binding.firstLabel.visibility = View.GONE
                binding.rowOne.root.visibility = View.GONE
            }
        }
    }

    /**
     * firstLabel and rowOne are shared with refreshStartTime, which keeps them shown while a
     * battery wizard report exists.
     */
    private fun refreshEndTime() {
        // Same logic as refreshStartTime, applied to the battery wizard report on secondToggle and
        // rowThree.
        val lastBatteryWizardTime = viewModel.readBatteryWizardReportTime()
        if (lastBatteryWizardTime != null) {
            val dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
            binding.secondToggle.setSummary(lastBatteryWizardTime.format(dateTimeFormatter))
            binding.secondToggle.isToggleChecked = true
            binding.secondToggle.visibility = View.VISIBLE
            binding.rowThree.root.visibility = View.VISIBLE
            viewModel.setBatteryWizardDone(true)
            binding.firstLabel.visibility = View.VISIBLE
            binding.rowOne.root.visibility = View.VISIBLE
        } else {
            binding.secondToggle.isToggleChecked = false
            binding.secondToggle.visibility = View.GONE
            binding.rowThree.root.visibility = View.GONE
            // Hides the header even when an auto-unlock report exists; refreshStartTime, which
            // runs afterwards, shows it again in that case.
            binding.firstLabel.visibility = View.GONE
            binding.rowOne.root.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NarrowToggleSettingsBinding.inflate(inflater, container, false)

        // Must come first, because the lines below and onViewCreated read the ticket from this
        // view model.
        viewModel.supportTicket = activityViewModel.supportTicket
        viewModel.supportTicket.product?.securityPin?.let {
            // A PIN stored on the product is saved with false, the same flag used for a rejected
            // PIN.
            viewModel.saveAdminPin(it, false)
        }

        // Text is read from resources for the ticket's locale, not the app's current one; for
        // example, a device labelled "Kitchen" gives the prefix, a space, then "Kitchen".
        val subject = requireContext().localizedResources(viewModel.supportTicket.locale).getString(LabelRes.ticketSubjectPrefix)
        // When there is no device or no label, the name resource chosen by deviceNameRes is used
        // instead.
        val prefilledName = viewModel.supportTicket.device?.label() ?: requireContext().localizedResources(viewModel.supportTicket.locale).getString(viewModel.supportTicket.deviceNameRes())
        viewModel.supportTicket.subject = "$subject $prefilledName"

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and no
        // dialog is raised against a dead view.
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            onStateChange(it)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            onError(it)
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        allowScreenOff
        hideProgressDialog()
        // Called on every pause, so leaving the screen for any reason goes through forgetDevice.
        viewModel.forgetDevice()
    }

    override fun onResume() {
        super.onResume()
        keepScreenOn
        hideProgressDialog()
        // Set on each resume, so the title is restored when the user comes back to this screen.
        activityViewModel.setActivityTitle(getString(LabelRes.summaryScreenTitle))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after onCreateView and not cancelable, so the user cannot dismiss it while data
        // is collected or uploaded.
        progressDialog = ProgressDialog(context).apply { setCancelable(false) }

        // Sending always starts with the watch log request; the confirm dialog offers a way to
        // skip it.
        binding.actionButton.setOnClickListener { sendToWearOs() }

        binding.titleText.text = viewModel.supportTicket.subject
        binding.fourthLabel.text = viewModel.supportTicket.description
        // The misbehaviour row is not shown in the summary
        viewModel.supportTicket.misbehaviors
        binding.tableRow.hide()

        binding.secondToggle.setOnToggleCheckedListener { _, isChecked -> viewModel.setBatteryWizardDone(isChecked) }
        binding.firstToggle.setOnToggleCheckedListener { _, isChecked -> viewModel.setAutoUnlockWizardDone(isChecked) }

        // Parses the markup in the string so the link text is styled.
        binding.helpLink.text = Html.fromHtml(getString(LabelRes.helpCenterLink))
        binding.helpLink.setOnClickListener {
            ZendeskHelpCenterActivity.launchArticle(requireContext(), 360018436138, false)
        }
        // Prefers the product name, then the device name, otherwise shows empty text.
        binding.seventhLabel.text = viewModel.supportTicket.product?.name ?: viewModel.supportTicket.device?.name ?: ""

        viewModel.supportTicket.misbehaviors
        binding.secondLabel.text = null

        binding.thirdLabel.text = viewModel.supportTicket.category
        // The attachment count is passed to the format string as text, so zero attachments shows
        // "0".
        binding.fifthLabel.text = resources.getString(LabelRes.attachmentsCount, "${viewModel.supportTicket.attachments.size}")
        // This order matters: refreshStartTime must run last, or refreshEndTime's else branch
        // would hide the header even when an auto-unlock report exists.
        refreshEndTime()
        refreshStartTime()
    }
}
