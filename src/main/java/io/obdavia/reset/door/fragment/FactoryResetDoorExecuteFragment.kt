/*
 * Runs a factory-reset screen for a door device. It shows the steps that a DoorExecuteViewModel
 * publishes and sends user actions back to it. After the activity exists, the screen copies the
 * PIN, device id and device name from the activity-scoped AuthorizationLevel into the view model.
 * It then observes three streams: reset steps, navigation events and a reset-done flag that it
 * passes on to the activity. Each new step becomes a dialog, a progress overlay, a screen-on
 * change or a success layout, and the view model decides what follows each click or dialog choice.
 */
package io.obdavia.reset.door.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AuthorizationLevel
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import android.app.ProgressDialog
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.CONFIRM_RESET
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.CONNECTION_ERROR
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.CONNECTION_ERROR_REBOOT
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.REBOOT_SUCCESSFUL
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.RESET_SUCCESSFUL
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.SHOW_LOADING_REBOOT
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel.ResetStep.SHOW_LOADING_RESET
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FactoryResetDoorExecuteFragment : FactoryResetDoorExecuteBaseFragment(), android.view.View.OnClickListener {

    /**
     * Scoped to the hosting activity rather than this fragment, so its values outlive this screen;
     * it is the source of the PIN, id and name handed to viewModel.
     */
    private val activityViewModel by activityViewModels<AuthorizationLevel>()
    val viewModel by viewModels<DoorExecuteViewModel>()

    /**
     * Last step drawn. handleViewDataState compares each incoming step with it by identity and
     * skips repeats, so a step delivered again does not open a second dialog.
     */
    private var state: DoorExecuteViewModel.ResetStep? = null

    private var button: android.widget.Button? = null
    private var titleView: android.widget.TextView? = null
    private var messageView: android.widget.TextView? = null
    private var statusIcon: android.widget.ImageView? = null
    private var successIcon: android.widget.ImageView? = null

    /**
     * Holds the progress dialog that is on screen, if any, so later steps and onDestroyView can
     * dismiss it.
     */
    private var loadingDialog: ProgressDialog? = null
    /**
     * Copied from the activity-level model; it decides whether GO_BACK pops to the selection
     * screen or finishes the activity.
     */
    private var fromBackStack = false

    companion object {
        private val LOGGER: Logger = TaggedLogger.getLogger(FactoryResetDoorExecuteFragment::class.java, "ui")
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view = inflater.inflate(io.obdavia.R.layout.fragment_factory_reset_door_execute, container, false)
        titleView = view.findViewById(io.obdavia.R.id.factory_reset_door_logo_title)
        messageView = view.findViewById(io.obdavia.R.id.cancel_message)
        statusIcon = view.findViewById(io.obdavia.R.id.progress_indicator)
        successIcon = view.findViewById(io.obdavia.R.id.success_indicator)
        button = view.findViewById(io.obdavia.R.id.reset_confirm_button)
        button?.setOnClickListener(this)
        return view
    }

    override fun onDestroyView() {
        // Dismissed here so the dialog does not stay on the window after the view it belongs to is
        // gone.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun getToolbarTitle(): String = getString(io.obdavia.R.string.factory_reset)

    override fun notifyBackPressed() {
        viewModel.onBackClicked()
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (LOGGER.isDebugEnabled) LOGGER.debug("onActivityCreated")
        // A missing PIN is passed as 0 rather than null.
        viewModel.setPinCode(activityViewModel.securityPin.value ?: 0)
        viewModel.setNukiId(activityViewModel.nukiId.value)
        viewModel.setDoorMacAddress(activityViewModel.deviceName.value)

        // The observers are bound to the view lifecycle, so they stop with onDestroyView and are
        // added again if the view is recreated.
        viewModel.getStateData().observe(viewLifecycleOwner) { handleViewDataState(it) }
        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { handleNavigationState(it) }
        // Forwards the view model's reset-done value to the activity-scoped model.
        viewModel.getResetDone().observe(viewLifecycleOwner) { activityViewModel.setResetSuccess(it) }

        // Seeding WAITING_FOR_INPUT means a first event with that same step is skipped by the
        // repeat check. For example, state is WAITING_FOR_INPUT here, an incoming
        // WAITING_FOR_INPUT is identical, and nothing is drawn.
        state = DoorExecuteViewModel.ResetStep.WAITING_FOR_INPUT
        fromBackStack = activityViewModel.needsDeviceSelection()
    }

    override fun onClick(v: android.view.View) {
        // Only the reset button is handled. After success its label changes, but a click still
        // goes to onResetClicked and the view model decides what it means.
        if (v === button) {
            viewModel.onResetClicked()
        }
    }

    private fun handleViewDataState(event: Event2<DoorExecuteViewModel.ResetState?>?) {
        if (event != null) {
            val data = event.content
            if (LOGGER.isDebugEnabled) LOGGER.debug("handleChangeViewData, data = $data")
            // Null content is ignored, and so is a step identical to the one already drawn. For
            // example, CONFIRM_RESET arriving twice opens one dialog.
            if (data != null && data.state !== state) {
                state = data.state
                when (data.state) {
                    CONNECTION_ERROR -> {
                        // Every branch except CONFIRM_RESET and SHOW_LOADING_RESET releases the
                        // keep-screen-on request and closes any open progress dialog before its
                        // own action.
                        allowScreenOff()
                        loadingDialog?.dismiss()
                        showConnectionError(data.detailedError, data.internalError)
                    }
                    CONFIRM_RESET -> {
                        showConfirmDialog()
                    }
                    SHOW_LOADING_RESET -> {
                        keepScreenOn()
                        // Indeterminate and not cancelable, so the user cannot dismiss it while
                        // the reset runs. The screen stays on until a later step allows it to turn
                        // off.
                        loadingDialog = ProgressDialog.show(activity, null, getString(io.obdavia.R.string.doorframe_puck_factory_reset_progress), true, false)
                    }
                    RESET_SUCCESSFUL -> {
                        allowScreenOff()
                        loadingDialog?.dismiss()
                        showResetSuccess()
                    }
                    REBOOT_SUCCESSFUL -> {
                        allowScreenOff()
                        loadingDialog?.dismiss()
                        viewModel.navigateAfterReset()
                    }
                    SHOW_LOADING_REBOOT -> {
                        allowScreenOff()
                        loadingDialog?.dismiss()
                        // The earlier dialog is dismissed first, so only the reboot progress
                        // dialog remains.
                        loadingDialog = ProgressDialog.show(activity, null, getString(io.obdavia.R.string.doorsensor_loading_reboot), true, false)
                    }
                    CONNECTION_ERROR_REBOOT -> {
                        allowScreenOff()
                        loadingDialog?.dismiss()
                        activity?.let {
                            // Not cancelable, so the only way out is OK, which asks the view model
                            // to navigate.
                            MaterialAlertDialogBuilder(it)
                                .setMessage(getString(io.obdavia.R.string.settings_action_reset_failed))
                                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.navigateAfterReset() }
                                .setCancelable(false)
                                .show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun showConnectionError(detailedErrorStringResource: Int, detailedErrorInternalStringResource: Int) {
        // Shows a generic connection-failure message. The two resource ids from the ResetState are
        // passed through to setCounts unchanged.
        DialogBuilder(activity)
            .setMessage(getString(io.obdavia.R.string.fail_to_connect))
            .setCounts(detailedErrorStringResource, detailedErrorInternalStringResource)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Both Cancel and dismissing the dialog by back or outside touch send the view model to
     * showWaitingForInput, so no path leaves it waiting on a confirm.
     */
    private fun showConfirmDialog() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(io.obdavia.R.string.factory_reset_door_question))
                .setMessage(getString(io.obdavia.R.string.factory_reset_door_description))
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.confirmReset() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.showWaitingForInput() }
                .setOnCancelListener { viewModel.showWaitingForInput() }
                .show()
        }
    }

    /**
     * Switches the screen to its success layout: the texts and button label change, the progress
     * icon is removed from the layout, and the success icon fades to full opacity over 400 ms.
     */
    private fun showResetSuccess() {
        titleView?.setText(io.obdavia.R.string.doorsensor_successful_title)
        messageView?.setText(io.obdavia.R.string.doorsensor_loading_description)
        button?.setText(io.obdavia.R.string.doorsensor_start_pairing)
        statusIcon?.visibility = View.GONE
        successIcon?.animate()?.alpha(1f)?.setDuration(400)?.start()
    }

    private fun handleNavigationState(event: Event2<DoorExecuteViewModel.NavigationEvent?>?) {
        if (event != null) {
            val state = event.content
            if (LOGGER.isDebugEnabled) LOGGER.debug("handleChangeNavigationState, state = $state")
            // FINISH closes the activity, GO_BACK is handled below, and any other value is
            // ignored.
            if (state === DoorExecuteViewModel.NavigationEvent.FINISH) {
                requireActivity().finish()
            } else if (state === DoorExecuteViewModel.NavigationEvent.GO_BACK) {
                // When this screen was reached through the device selection, GO_BACK pops back to
                // that destination and keeps it (inclusive is false). Otherwise the whole activity
                // is closed.
                if (fromBackStack) {
                    getNavController().popBackStack(io.obdavia.R.id.reset_device_selection, false)
                } else {
                    requireActivity().finish()
                }
            }
        }
    }
}
