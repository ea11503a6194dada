/*
 * Runs the factory reset of an opener device. It copies the device id, PIN and device name from
 * the activity-scoped view model into a fragment-scoped one, then renders the UI states and
 * navigation steps that the fragment-scoped model emits. State events open the confirm, progress
 * and error dialogs or show the success layout. Step events finish the activity or pop back. The
 * button, the dialog buttons and back presses all call into the execute view model, so control
 * loops between user actions here and states emitted there.
 */
package io.obdavia.reset.opener.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AuthorizationLevel
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.LayoutIds
import android.app.ProgressDialog
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FactoryResetOpenerExecuteFragment : HiltExecuteFragmentBase(), View.OnClickListener {

    /**
     * Scoped to the activity, so its device data and reset result are shared with the other
     * screens of the same activity.
     */
    private val activityViewModel: AuthorizationLevel by activityViewModels()
    private val executeViewModel: OpenerExecuteViewModel by viewModels()

    companion object {
        private val LOGGER: Logger = TaggedLogger.getLogger(FactoryResetOpenerExecuteFragment::class.java, "ui")
        private const val HIDDEN_VISIBILITY = View.GONE
    }

    /**
     * Last state acted on. handleViewData skips any state equal to it, so re-delivering the same
     * state does not reopen a dialog.
     */
    private var currentState: OpenerExecuteViewModel.ResetState? = null
    /**
     * Chooses whether GO_BACK pops to device selection or finishes the activity.
     */
    private var hasBackStack = false

    // UI views
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var iconView: ImageView? = null
    private var successImageView: ImageView? = null
    private var confirmButton: Button? = null
    /**
     * Kept so that later states and onDestroyView can dismiss whichever progress dialog is
     * showing.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.fragmentFactoryResetOpenerExecute, container, false)

        titleView = view.findViewById(ResourceIds9.titleText)
        messageView = view.findViewById(ResourceIds9.descriptionText)
        iconView = view.findViewById(ResourceIds9.resetIcon)
        successImageView = view.findViewById(ResourceIds9.successIcon)
        confirmButton = view.findViewById(ResourceIds9.confirmButton)
        // The fragment itself is the listener, and onClick filters by comparing the clicked view
        // with confirmButton.
        confirmButton?.setOnClickListener(this)

        return view
    }

    override fun onDestroyView() {
        // Dismissed here so the progress dialog does not outlive the fragment's view.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("onActivityCreated")
        }

        // The inputs are copied once. Later changes in the activity view model are not forwarded,
        // and a missing PIN becomes 0.
        executeViewModel.apply {
            setNukiId(activityViewModel.nukiId.value)
            pinCode = activityViewModel.securityPin.value ?: 0
            setOpenerMacAddress(activityViewModel.deviceName.value)
            stateLiveData.observe(viewLifecycleOwner) { handleViewData(it) }
            stepLiveData.observe(viewLifecycleOwner) { handleNavigationState(it) }
            resetSuccessLiveData.observe(viewLifecycleOwner) { activityViewModel.setResetSuccess(it) }
        }

        // Seeding WAITING_FOR_INPUT means an initial WAITING_FOR_INPUT emission is skipped as a
        // duplicate.
        currentState = OpenerExecuteViewModel.ResetState.WAITING_FOR_INPUT
        hasBackStack = activityViewModel.needsDeviceSelection()
    }

    private fun handleViewData(dataEvent: Event2<OpenerExecuteViewModel.UiState>?) {
        if (dataEvent == null) return
        val data: OpenerExecuteViewModel.UiState? = dataEvent.contentIfNotHandled
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("handleChangeViewData, data = $data")
        }
        // Example: if currentState is CONFIRM_RESET and CONFIRM_RESET arrives again, nothing
        // happens. Content that is already handled comes back null and is also ignored.
        if (data != null && data.state != currentState) {
            currentState = data.state
            when (data.state) {
                OpenerExecuteViewModel.ResetState.WAITING_FOR_INPUT -> {}

                OpenerExecuteViewModel.ResetState.CONFIRM_RESET -> {
                    showConfirmDialog()
                }

                // The screen stays on while resetting, and every later state turns this off again.
                // The dialog is indeterminate (true) and cannot be cancelled (false), so the user
                // cannot dismiss it.
                OpenerExecuteViewModel.ResetState.SHOW_LOADING_RESET -> {
                    keepScreenOn()
                    loadingDialog = ProgressDialog.show(
                        activity,
                        null,
                        getString(ResourceIds14.resetInProgressMessage),
                        true,
                        false
                    )
                }

                OpenerExecuteViewModel.ResetState.CONNECTION_ERROR -> {
                    allowScreenOff()
                    loadingDialog?.dismiss()
                    showErrorDialog(data.detailedError, data.internalError)
                }

                OpenerExecuteViewModel.ResetState.RESET_SUCCESSFUL -> {
                    allowScreenOff()
                    loadingDialog?.dismiss()
                    showSuccessState()
                }

                // The reset dialog is dismissed before it is replaced. Otherwise its reference
                // would be overwritten and it would stay on screen.
                OpenerExecuteViewModel.ResetState.SHOW_LOADING_REBOOT -> {
                    allowScreenOff()
                    loadingDialog?.dismiss()
                    loadingDialog = ProgressDialog.show(
                        activity,
                        null,
                        getString(ResourceIds14.rebootInProgressMessage),
                        true,
                        false
                    )
                }

                OpenerExecuteViewModel.ResetState.CONNECTION_ERROR_REBOOT -> {
                    allowScreenOff()
                    loadingDialog?.dismiss()
                    // This dialog cannot be cancelled, so OK is the only way out, and it leaves
                    // through finishOrGoBack.
                    activity?.let {
                        MaterialAlertDialogBuilder(it)
                            .setMessage(getString(ResourceIds14.rebootConnectionErrorMessage))
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                executeViewModel.finishOrGoBack()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }

                OpenerExecuteViewModel.ResetState.REBOOT_SUCCESSFUL -> {
                    allowScreenOff()
                    loadingDialog?.dismiss()
                    executeViewModel?.finishOrGoBack()
                }

                else -> {}
            }
        }
    }

    /**
     * Reacts to one-shot navigation steps. Null or already-handled content falls through to the
     * empty else.
     */
    private fun handleNavigationState(navEvent: Event2<OpenerExecuteViewModel.ResetStep>?) {
        navEvent?.let { event ->
            val state = event.contentIfNotHandled
            if (LOGGER.isDebugEnabled) {
                LOGGER.debug("handleChangeNavigationState, state = $state")
            }
            when (state) {
                OpenerExecuteViewModel.ResetStep.FINISH -> {
                    activity?.finish()
                }

                OpenerExecuteViewModel.ResetStep.GO_BACK -> {
                    // hasBackStack was set from needsDeviceSelection in onActivityCreated.
                    if (hasBackStack) {
                        // Pops down to the device selection, keeping it on the stack (inclusive
                        // is false).
                        navController.popBackStack(ResourceIds9.reset_device_selection, false)
                    } else {
                        requireActivity().finish()
                    }
                }

                else -> {}
            }
            return
        }
    }

    /**
     * The same layout is reused for success: the texts are swapped, the reset icon is hidden, and
     * the success image fades to full opacity over 400 ms.
     */
    private fun showSuccessState() {
        titleView?.setText(ResourceIds14.resetSuccessTitle)
        messageView?.setText(ResourceIds14.resetSuccessMessage)
        confirmButton?.setText(ResourceIds14.resetSuccessButton)
        iconView?.visibility = HIDDEN_VISIBILITY
        successImageView?.animate()?.alpha(1f)?.setDuration(400)?.start()
    }

    /**
     * The two error codes go to the dialog through setCounts. The OK button has no listener, so it
     * only closes the dialog.
     */
    private fun showErrorDialog(detailedError: Int, internalError: Int) {
        DialogBuilder(activity)
            .setMessage(getString(ResourceIds14.resetErrorMessage))
            .setCounts(detailedError, internalError)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun getToolbarTitle(): String {
        return getString(ResourceIds14.resetToolbarTitle)
    }

    /**
     * Back presses are not handled here. The view model decides, and it answers through
     * stepLiveData.
     */
    override fun notifyBackPressed() {
        executeViewModel.onBackClicked()
    }

    /**
     * The button keeps this listener after showSuccessState relabels it, so it still calls
     * onResetClicked.
     */
    override fun onClick(v: View) {
        if (v == confirmButton) {
            executeViewModel?.onResetClicked()
        }
    }

    /**
     * Both Cancel and backing out of the dialog return the model to WAITING_FOR_INPUT. This
     * changes currentState, so a later CONFIRM_RESET opens the dialog again instead of being
     * skipped as a duplicate.
     */
    private fun showConfirmDialog() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(ResourceIds14.confirmResetTitle))
                .setMessage(getString(ResourceIds14.confirmResetMessage))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    executeViewModel.performReset()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    executeViewModel.showWaitingForInputState()
                }
                .setOnCancelListener {
                    executeViewModel.showWaitingForInputState()
                }
                .show()
        }
    }
}
