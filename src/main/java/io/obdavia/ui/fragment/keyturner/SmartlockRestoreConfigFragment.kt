/*
 * Runs a screen that asks the user to confirm restoring a lock's configuration, then shows a
 * non-cancelable progress dialog while the view model runs the restore. The id and security pin
 * come from the host activity's intent and are pushed into the view model in onActivityCreated,
 * before the result LiveData is observed. Each result event dismisses the progress dialog. It then
 * either navigates to the success destination or reacts by error type: ErrorHandler for known
 * codes, a retry dialog, a pin prompt whose accepted pin restarts the restore, or a plain error
 * dialog.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.Authorization2
import io.obdavia.PinHelper
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.HiltSmartlockRestoreConfigFragment
import io.obdavia.StatusPanelBinding
import io.obdavia.TitleSetter
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException

class SmartlockRestoreConfigFragment : HiltSmartlockRestoreConfigFragment(), View.OnClickListener {

    private lateinit var binding: StatusPanelBinding

    private lateinit var navController: NavController
    private lateinit var progressDialog: ProgressDialog

    private val viewModel: SmartlockRestoreConfigViewModel by viewModels()

    private val eventObserver = Observer<Event2<SmartlockRestoreConfigViewModel.Result>>(this::handleEvent)

    /**
     * After a bad pin result, the entered new pin replaces the view model's pin and is saved on
     * the authorization only if remember is set, then the restore runs again; oldPin is ignored,
     * and cancel leaves the screen idle.
     */
    private val pinListener: PinHelper.LegacyPinCallback = object : PinHelper.LegacyPinCallback {
        override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
            viewModel.applyPin(newPin, remember)
            startRestore()
        }

        override fun onCanceled() {}
    }

    private fun handleEvent(event: Event2<SmartlockRestoreConfigViewModel.Result>) {
        // Skips events already marked handled, so a value the LiveData delivers again to a new
        // observer does not repeat navigation or dialogs.
        if (event.hasBeenHandled) return

        event.contentIfNotHandled?.run {
            // Dismissed first on every outcome, because startRestore showed it as non-cancelable
            // and nothing else closes it.
            progressDialog.dismiss()

            if (success) {
                navController.navigate(R.id.action_restore_config_success)
            } else {
                // A ResultException with a code ErrorHandler can handle goes to ErrorHandler;
                // otherwise it gets the failure dialog with Try again. A BadPinResultException
                // reopens the pin prompt. Any other error gets the failure dialog with only OK.
                when (val error = error) {
                    is ResultException -> {
                        if (ErrorHandler.canHandle(error.code)) {
                            ErrorHandler.handle(activity, viewModel.keyturner, error.code)
                        } else {
                            showErrorDialog(
                                messageRes = getFailureMessageRes(),
                                retryRunnable = ::onRetryClicked
                            )
                        }
                    }
                    is BadPinResultException -> showPinDialog()
                    else -> showErrorDialog(messageRes = getFailureMessageRes())
                }
            }
        }
    }

    /**
     * Positive button of the confirmation dialog; it closes that dialog before the progress dialog
     * appears.
     */
    private fun onRestartConfirmed(dialog: DialogInterface, i: Int) {
        dialog.dismiss()

        startRestore()
    }

    /**
     * Try again handler, doing the same as the confirmation button.
     */
    private fun onRetryClicked(dialog: DialogInterface, i: Int) {
        dialog.dismiss()

        startRestore()
    }

    /**
     * progressDialog is created in onViewCreated, so this must not run before the view exists.
     */
    private fun startRestore() {
        progressDialog.setMessage(getString(R.string.status_running))
        progressDialog.setCancelable(false)
        progressDialog.show()

        viewModel.restoreConfig()
    }

    /**
     * Sets the title text only when the host activity implements TitleSetter; other hosts are left
     * alone.
     */
    private fun updateTitle() {
        activity.takeIf { it is TitleSetter }?.let {
            (it as TitleSetter).onTextChanged(getString(R.string.restore_configs_title))
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the title is set again each time this screen returns to the
        // foreground.
        updateTitle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StatusPanelBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.titleView) {
            // The message resource is parsed as HTML, so markup in it is rendered.
            text = Html.fromHtml(getString(R.string.restore_configs_message))
        }

        navController = findNavController()
        // Created once per view; startRestore and handleEvent reuse this instance.
        progressDialog = ProgressDialog(context)

        with(binding) {
            // The fragment itself is the click listener, and onClick dispatches on the clicked
            // view.
            actionButton.setOnClickListener(this@SmartlockRestoreConfigFragment)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Missing extras give 0 for both id and pin; setNukiId also loads the matching
        // authorization into keyturner, which the checks below read.
        viewModel.setNukiId(requireActivity().intent.getIntExtra("nuki_id", 0))
        viewModel.setSecurityPin(requireActivity().intent.getIntExtra("security_pin", 0))
        // Observing with viewLifecycleOwner ties the subscription to the view's lifetime, not the
        // fragment's.
        viewModel.resultLiveData.observe(viewLifecycleOwner, eventObserver)

        // Device type 0 hides the fifth icon and label.
        if (viewModel.keyturner!!.deviceType == 0) {
            with(binding) {
                iconFive.visibility = View.GONE
                labelFive.visibility = View.GONE
            }
        }

        val keyturner = viewModel.keyturner
        // When the authorization factory classifies this lock as ModernOpenAuthorization, the
        // fourth label shows the alternative note text.
        if (keyturner != null && Authorization2.factory.create(keyturner) is Authorization2.ModernOpenAuthorization) {
            with(binding.labelFour) {
                text = getString(R.string.restore_configs_handle_note_new_open)
            }
        }
    }

    private fun showPinDialog() {
        // Pin length is the length from getKeyInfo, falling back to 4 when there is no
        // authorization or no key info.
        val pinLength = viewModel.keyturner?.getKeyInfo()?.length ?: 4
        PinHelper.askForNewPinLegacy(context, false, true, pinLength, pinListener)
    }

    /**
     * Only actionButton is handled; the restore starts only after the user answers yes, and no
     * just closes the dialog.
     */
    override fun onClick(v: View) {
        with(binding) {
            when (v) {
                actionButton -> {
                    context?.let {
                        MaterialAlertDialogBuilder(it)
                            .setTitle(R.string.restore_configs_confirm_title)
                            .setMessage(R.string.restore_configs_confirm_message)
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes) { dialog, i ->
                                onRestartConfirmed(dialog, i)
                            }.show()
                    }
                }
            }
        }
    }

    /**
     * With no retry listener the dialog has a single OK button; with one it has Cancel and Try
     * again, where Try again calls the listener. detailedErrorRes and internalErrorRes go to
     * setCounts unchanged, and no caller here sets them.
     */
    private fun showErrorDialog(@StringRes messageRes: Int, @StringRes detailedErrorRes: Int? = null, @StringRes internalErrorRes: Int? = null, retryRunnable: DialogInterface.OnClickListener? = null) {
        val errorDialogBuilder = DialogBuilder(activity).setMessage(messageRes).setCounts(detailedErrorRes, internalErrorRes)

        if (retryRunnable == null) {
            errorDialogBuilder.setPositiveButton(android.R.string.ok, null)
        } else {
            errorDialogBuilder.setNegativeButton(R.string.cancel, null)
            errorDialogBuilder.setPositiveButton(R.string.try_again, retryRunnable)
        }

        errorDialogBuilder.show()
    }

    @StringRes
    private fun getFailureMessageRes(): Int {
        return R.string.restore_configs_failure_message
    }
}
