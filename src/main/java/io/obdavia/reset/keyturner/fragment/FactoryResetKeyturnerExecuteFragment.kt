/*
 * Runs the keyturner factory-reset step: the user confirms, the reset runs, and the result or an
 * error is shown. When the activity is created, it copies the id, security pin and device name
 * from the activity-scoped model into a fragment-scoped view model. It then observes that view
 * model's state, navigation, loading and dialog streams. Each new state switches the screen: a
 * confirmation prompt, progress dialogs for reset and reboot, a success view, or an error dialog.
 * User input reaches the view model only through the confirm button and the back-press hook.
 */
package io.obdavia.reset.keyturner.fragment

import android.content.DialogInterface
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
import io.obdavia.DialogData
import io.obdavia.Event2
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel
import io.obdavia.showDialog
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FactoryResetKeyturnerExecuteFragment : KeyturnerExecuteBaseFragment(), View.OnClickListener {
    /**
     * Last state acted upon; handleViewDataEvent skips any event whose state equals this, so a
     * state that is delivered again does not reopen dialogs or rerun animations.
     */
    private var viewState: KeyturnerExecuteViewModel.State? = null

    private val logger: Logger = TaggedLogger.getLogger(
        FactoryResetKeyturnerExecuteFragment::class.java,
        "ui"
    )

    /**
     * Scoped to the activity, so it is the same instance other fragments of that activity see; it
     * supplies the input values and receives the loading flag.
     */
    private val sharedViewModel: AuthorizationLevel by activityViewModels()

    /**
     * Scoped to this fragment, so its state ends when the fragment is removed.
     */
    val viewModel: KeyturnerExecuteViewModel by viewModels()

    private var confirmButton: Button? = null

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var iconView: ImageView? = null
    private var successImageView: ImageView? = null
    /**
     * The progress dialog showing now, if any. It is replaced for each loading state and dismissed
     * by hideLoading and onDestroyView.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Called only when the state turns to CONFIRM_RESET.
     */
    private fun confirmReset() {
        viewModel.showResetDialog()
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.keyturner_reset_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_factory_reset_keyturner_execute, container, false)

        titleView = view.findViewById(R.id.title)
        messageView = view.findViewById(R.id.message)
        iconView = view.findViewById(R.id.icon)
        successImageView = view.findViewById(R.id.success)

        confirmButton = view.findViewById(R.id.ok)
        confirmButton?.setOnClickListener(this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (logger.isDebugEnabled) {
            logger.debug("onActivityCreated")
        }

        viewModel.setNukiId(sharedViewModel.getNukiId().getValue())
        // A missing pin becomes 0 rather than null.
        viewModel.securityPin = sharedViewModel.getSecurityPin().getValue() ?: 0
        viewModel.macAddress = sharedViewModel.getDeviceName().getValue()

        viewModel.state.observe(viewLifecycleOwner) { event ->
            handleViewDataEvent(
                event
            )
        }
        viewModel.navigation.observe(viewLifecycleOwner) { event ->
            handleNavigationEvent(
                event
            )
        }
        // Forwards each loading value to the shared model; a null value fails at the non-null
        // assertion.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            sharedViewModel.setLoading(loading!!)
        }

        // A dialog is shown only when the event carries content and the fragment is still attached
        // to a context.
        viewModel.dialog.observe(viewLifecycleOwner) { event ->
            val dialog: DialogData? = event.content
            if (dialog != null) {
                context?.let { it1 ->
                    it1.showDialog(
                        dialog, true
                    )
                }
            }
        }

        viewState = KeyturnerExecuteViewModel.State.WAITING_FOR_INPUT
    }

    /**
     * FINISH closes the whole activity. GO_BACK pops back to the select destination and keeps it
     * on the stack (inclusive is false). Any other value is only logged.
     */
    private fun handleNavigationEvent(event: Event2<KeyturnerExecuteViewModel.Navigation>?) {
        if (event != null) {
            val content = event.content
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeNavigationState, state = $content")
            }

            if (content == KeyturnerExecuteViewModel.Navigation.FINISH) {
                requireActivity().finish()
            } else if (content == KeyturnerExecuteViewModel.Navigation.GO_BACK) {
                navController.popBackStack(R.id.factory_reset_keyturner_select, false)
            }
        }
    }

    private fun handleViewDataEvent(event: Event2<KeyturnerExecuteViewModel.ViewState>?) {
        if (event != null) {
            val viewData = event.content

            if (logger.isDebugEnabled) {
                logger.debug("handleChangeViewData, data = $viewData")
            }

            // Only react when the step actually changes
            if (viewData != null && viewData.state != viewState) {
                viewState = viewData.state

                if (viewData.state == KeyturnerExecuteViewModel.State.CONFIRM_RESET) {
                    confirmReset()
                } else if (viewData.state == KeyturnerExecuteViewModel.State.CONNECTION_ERROR) {
                    // The reset progress dialog may still be open here, so it is closed and
                    // screen-off is allowed again before the error is shown.
                    hideLoading()

                    val detailsMessage = viewData.detailedError
                    val internalMessage = viewData.internalError

                    showConnectionError(detailsMessage, internalMessage)
                } else if (viewData.state == KeyturnerExecuteViewModel.State.SHOW_LOADING_RESET) {
                    // Keeps the display awake for the whole reset. The matching allowScreenOff
                    // comes from the next hideLoading call.
                    keepScreenOn()

                    // Indeterminate and not cancelable (true, false), so the user cannot dismiss
                    // it while the reset runs.
                    loadingDialog = ProgressDialog.show(
                        activity,
                        null,
                        getString(R.string.reset_tool_progress_reseting),
                        true,
                        false
                    )
                } else if (viewData.state == KeyturnerExecuteViewModel.State.RESET_SUCCESSFUL) {
                    hideLoading()

                    showResetSuccess()
                } else if (viewData.state == KeyturnerExecuteViewModel.State.REBOOT_SUCCESSFUL) {
                    hideLoading()

                    // The follow-up screen comes from the view model, not from this fragment.
                    viewModel.finishOrGoBack()
                } else if (viewData.state == KeyturnerExecuteViewModel.State.SHOW_LOADING_REBOOT) {
                    // Dismisses the reset dialog before replacing it. This also allows screen-off
                    // again, and keepScreenOn is not called for the reboot phase.
                    hideLoading()

                    loadingDialog = ProgressDialog.show(
                        activity,
                        null,
                        getString(R.string.reset_tool_progress_rebooting),
                        true,
                        false
                    )
                } else if (viewData.state == KeyturnerExecuteViewModel.State.CONNECTION_ERROR_REBOOT) {
                    hideLoading()

                    // Not cancelable, so the only way out is OK, which goes to
                    // onRebootErrorConfirmed.
                    activity?.let { fragmentActivity ->
                        MaterialAlertDialogBuilder(fragmentActivity)
                            .setMessage(getString(R.string.reset_tool_reboot_error))
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogInterface.OnClickListener { dialog, which -> onRebootErrorConfirmed(dialog, which) })
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }

    private fun onRebootErrorConfirmed(dialog: DialogInterface?, which: Int) {
        viewModel.finishOrGoBack()
    }

    /**
     * Updates the existing layout in place: new texts, icon hidden, and the success image faded to
     * full opacity over 400 ms. The button keeps its listener, so a later tap still goes through
     * onClick.
     */
    private fun showResetSuccess() {
        titleView?.setText(R.string.reset_tool_success_title)
        messageView!!.setText(R.string.reset_tool_message)
        confirmButton?.setText(R.string.reset_tool_ok_button)

        iconView!!.setVisibility(View.GONE)

        successImageView!!.animate().alpha(1.0f).setDuration(400L).start()
    }

    /**
     * Passes both error codes to the builder's setCounts. The OK button has no listener and only
     * closes the dialog.
     */
    private fun showConnectionError(detailsMessage: Int, internalMessage: Int) {
        DialogBuilder(activity)
            .setMessage(getString(R.string.reset_tool_error_info))
            .setCounts(detailsMessage, internalMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onClick(v: View) {
        // Reacts only to the confirm button, though this fragment is registered as the listener.
        if (v == confirmButton) {
            viewModel.onResetClicked()
        }
    }

    override fun notifyBackPressed() {
        viewModel.onBackClicked()
    }

    /**
     * By default it also allows screen-off again, undoing keepScreenOn. The dialog reference is
     * kept until onDestroyView clears it.
     */
    fun hideLoading(restoreForceScreenOff: Boolean = true) {
        if (restoreForceScreenOff) {
            allowScreenOff()
        }

        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        // Closes any dialog still open and drops the reference, so it does not outlive the
        // fragment's view.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
