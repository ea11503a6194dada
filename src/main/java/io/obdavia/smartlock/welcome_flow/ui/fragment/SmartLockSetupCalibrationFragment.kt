/*
 * Runs the calibration step of the smart lock welcome flow. It observes the activity view model's
 * authorization state to hand the device to its own calibration view model and start loading. It
 * then turns each one-shot calibration event into either a screen layout (idle, calibrating,
 * lift-up instructions, finished) or a dialog. Screen buttons and dialog buttons call back into
 * the view model through retry, abort, reset and savePin, and those calls lead to further events.
 * A separate retry event stream switches the screen back to its retry layout. The binding is
 * assigned in onCreateView before onViewCreated wires it, and back presses are swallowed from
 * onCreate on.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import io.obdavia.BaseFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.ErrorDialog
import io.obdavia.AnalyticsLogger
import io.obdavia.CalibrationFragmentBinding
import io.obdavia.DrawableRes
import io.obdavia.ErrorHandler
import io.obdavia.HelpLauncher
import org.apache.log4j.Logger
import io.obdavia.Event2
import io.obdavia.PinDialog
import io.obdavia.SettingsNavigator
import io.obdavia.StringRes
import io.obdavia.ViewAnimations
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel.CalibrationState

/**
 * Acts as the click listener for its own buttons; onClick tells them apart by comparing references
 * against the binding's views.
 */
class SmartLockSetupCalibrationFragment : BaseWelcomeFragment(), View.OnClickListener {
    private val log = Logger.getLogger(SmartLockSetupCalibrationFragment::class.java)

    /**
     * viewModels() scopes this view model to the fragment, so its calibration state survives
     * configuration changes but not the fragment's removal.
     */
    internal val viewModel: SmartLockCalibrationViewModel by viewModels()

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CalibrationFragmentBinding

    lateinit var analytics: AnalyticsLogger

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // update device
        activityViewModel.getAuthorizationState().observe(viewLifecycleOwner) { reloadDevice ->
            viewModel.setDevice(reloadDevice!!)
            viewModel.loadData()
            viewModel.loadDevice(activityViewModel.getNukiId())
        }

        // Events arrive wrapped in Event2, and handleViewData acts only when
        // getContentIfNotHandled returns content, so an event already handled is ignored.
        viewModel.viewData.observe(viewLifecycleOwner) { oneTimeEvent ->
            handleViewData(oneTimeEvent)
        }

        viewModel.retryEvent().observe(viewLifecycleOwner) { event ->
            handleRetry(event)
        }

        // All four buttons share onClick, which decides the action by view identity.
        binding.confirmButton.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
        binding.retryButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)

        // The circle starts at state 3 with no animation; showRetry and showFinishedState later
        // move it to the same state 3 animated, and showCalibratingState moves it to state 4.
        binding.circleView.reset()
        binding.circleView.setCircleSize(0.7f)
        binding.circleView.setState(3, false)
    }

    /**
     * Reads the event content once, records its state in the view model and dispatches on that
     * state to a layout change or a dialog.
     */
    private fun handleViewData(event: Event2<SmartLockCalibrationViewModel.CalibrationEvent>) {
        event.getContentIfNotHandled()?.let {
            // Missing details fall back to code 0, so an event with null details still shows a
            // dialog, with error code 0.
            val detailed = it.details?.detailedCode ?: 0
            val internal = it.details?.internalCode ?: 0
            // The state is stored before the when, so the view model also records states that fall
            // into the ignored else branch.
            viewModel.setState(it.state)
            when (it.state) {
                CalibrationState.CALIBRATING -> {
                    showCalibratingState()
                }

                CalibrationState.CONFIRM_RECALIBRATION -> {
                    showRecalibrationConfirm()
                }

                CalibrationState.CONFIRM_LIFT_UP_HANDLE -> {
                    showLiftUpHandleInstructions()
                }

                CalibrationState.SUCCESS -> {
                    showFinishedState()
                }

                CalibrationState.WRONG_PIN -> {
                    showPinEntry()
                }

                CalibrationState.ERROR_GENERAL -> {
                    // ErrorHandler gets the first chance with the detailed code; the generic
                    // dialog appears only when handle returns false.
                    if (!ErrorHandler.handle(activity, viewModel.device(), detailed)) {
                        showErrorDialog(detailed, internal)
                    }
                }

                CalibrationState.ERROR_UNKNOWN -> {
                    showErrorDialog(detailed, internal)
                }

                CalibrationState.ERROR_MOTOR_TIMEOUT -> {
                    showErrorWithHelp(
                        detailed,
                        StringRes.calibration_error_title,
                        StringRes.calibration_motor_timeout_message,
                        StringRes.help_link_motor_timeout,
                    )
                }

                CalibrationState.ERROR_VOLTAGE_TOO_LOW -> {
                    showErrorWithHelp(
                        detailed,
                        StringRes.calibration_voltage_too_low_title,
                        StringRes.calibration_voltage_too_low_message,
                        StringRes.help_link_voltage_too_low,
                    )
                }

                // Shares its title and message with ERROR_VOLTAGE_TOO_LOW and differs only in the
                // help link.
                CalibrationState.ERROR_MOTOR_VOLTAGE_TOO_LOW -> {
                    showErrorWithHelp(
                        detailed,
                        StringRes.calibration_voltage_too_low_title,
                        StringRes.calibration_voltage_too_low_message,
                        StringRes.help_link_motor_voltage_too_low,
                    )
                }

                CalibrationState.ERROR_MOTOR_BLOCKED -> {
                    showErrorWithMessage(
                        detailed,
                        StringRes.calibration_motor_blocked_message,
                    )
                }

                // The positive button here is labelled as a lift-up retry, and through
                // showCustomErrorDialog it calls viewModel.retry().
                CalibrationState.ERROR_LIFT_UP_HANDLE_CALIBRATION_FAILED -> {
                    showCustomErrorDialog(
                        detailed,
                        StringRes.calibration_lift_up_handle_failed_title,
                        StringRes.calibration_lift_up_handle_failed_message,
                        StringRes.calibration_lift_up_handle_failed_retry,
                        StringRes.cancel,
                    )
                }

                CalibrationState.ERROR_FIRMWARE_UPDATE_NEEDED -> {
                    showFirmwareUpdateRequired()
                }

                CalibrationState.ERROR_DEFECTIVE -> {
                    showDefectiveError(it.details?.detailedCode ?: 0)
                }

                CalibrationState.ERROR_CHECK_MOUNTING -> {
                    showErrorWithMessage(
                        it.details?.detailedCode ?: 0,
                        StringRes.calibration_check_mounting_message,
                    )
                }
                else -> { /* ignore */
                }
            }
        }
    }

    /**
     * The payload is ignored; only whether the event is still unhandled matters.
     */
    private fun handleRetry(event: Event2<Any>) {
        event.getContentIfNotHandled()?.let {
            showRetry()
        }
    }

    private fun showDefectiveError(errorCode: Int) {
        activity?.let {
            // The double negation reduces to isFinishing, so this returns while the activity is
            // finishing and shows the dialog otherwise.
            if (!(requireActivity().isFinishing.not())) return
            ErrorDialog(it)
                .setErrorCode(errorCode)
                .setMessage(StringRes.calibration_defective_message)
                .setTitle(StringRes.calibration_error_title)
                .setPositiveButton(StringRes.contact_support) { dialog, _ ->
                    dialog.dismiss()
                    // Contact support opens the settings with the device's nukiId, the error code
                    // and the firmware version name.
                    val navigator = SettingsNavigator()
                    navigator.openSettings(
                        requireContext(),
                        viewModel.device().nukiId,
                        errorCode,
                        viewModel.device().firmwareVersionName,
                    )
                }
                .setNegativeButton(StringRes.cancel, null)
                .show()
        }
    }

    /**
     * Recalibrate calls reset before retry on the view model; the decline button has no listener
     * and leaves the recorded state as it is.
     */
    private fun showRecalibrationConfirm() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(viewModel.device().name)
            .setMessage(StringRes.recalibration_confirm_message)
            .setPositiveButton(StringRes.recalibrate) { dialog, _ ->
                dialog.dismiss()
                viewModel.reset()
                viewModel.retry()
            }
            .setNegativeButton(StringRes.recalibration_decline, null)
            .show()
    }

    /**
     * Puts the screen back into its idle layout first, so the start button is in place behind the
     * dialog.
     */
    private fun showFirmwareUpdateRequired() {
        resetToIdle()

        // When detached, the idle layout has already been applied, but no dialog is shown.
        val activity = activity ?: return

        MaterialAlertDialogBuilder(activity)
            .setMessage(StringRes.firmware_update_required_message)
            .setPositiveButton(StringRes.update_firmware) { _, _ ->
                activityViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.CALIBRATION_FIRMWARE_UPDATE_REQUIRED)
            }
            .setNegativeButton(StringRes.cancel, null)
            .show()
    }

    /**
     * The PIN dialog cannot be cancelled by touching outside and is prefilled with the view
     * model's saved PIN.
     */
    private fun showPinEntry() {
        PinDialog.show(activity,
            cancelable = false,
            vibrateOnError = true,
            savedPin = viewModel.savedPin(),
            listener =
            object : PinDialog.Listener {
                // Cancelling triggers no retry, so the recorded state stays WRONG_PIN until
                // another event arrives.
                override fun onCanceled() {
                    // do nothing
                }

                // Only newPin is used: it is saved with the remember flag, and then calibration is
                // retried.
                override fun onDonePressed(oldPin: Int, newPin: Int, remember: Boolean) {
                    viewModel.savePin(newPin, remember)
                    viewModel.retry()
                }
            },
        )
    }

    /**
     * Replaces the primary button with the retry button and shows the secondary view; the title
     * cross-fades and the icon fades out over 300 ms.
     */
    private fun showLiftUpHandleInstructions() {
        binding.primaryButton.visibility = View.GONE
        binding.retryButton.visibility = View.VISIBLE
        binding.secondaryView.visibility = View.VISIBLE

        ViewAnimations.crossFadeText(binding.titleView, StringRes.lift_up_handle_instructions_title, 300)
        binding.iconView.animate().alpha(0.0f).setDuration(300).start()

        // The 300 ms start delay lets the secondary view fade in only after the icon has finished
        // fading out.
        binding.secondaryView.animate()
            .alpha(1.0f)
            .setDuration(300)
            .setStartDelay(300)
            .start()
    }

    /**
     * Plays the success sequence after the circle's animated change to state 3, and ends with only
     * the confirm button usable.
     */
    private fun showFinishedState() {
        if (log.isDebugEnabled) log.debug("showFinishedInitialized")

        // Set before the animated setState below; it stays registered until showRetry replaces it
        // or showCalibratingState clears it with null.
        binding.circleView.setAdditionalFadeCallback {
            binding.overlay.postDelayed(
                {
                    ViewAnimations.crossFadeText(binding.titleView, StringRes.calibration_finished_title, 300)

                    binding.primaryButton.visibility = View.GONE
                    binding.overlay.visibility = View.VISIBLE
                    binding.overlay.alpha = 1f
                    // The bottom view starts pushed down by the primary button's height, e.g. 48
                    // px, and slides up to 0. The height is read just after setting GONE, but it
                    // still holds the value from the last layout pass.
                    binding.bottomView.translationY = binding.primaryButton.height.toFloat()
                    binding.bottomView.visibility = View.VISIBLE
                    binding.bottomView.animate()
                        .translationY(0f)
                        .setDuration(300)
                        .setListener(
                            object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.overlay.postDelayed(
                                        {
                                            // Counted from the fade callback, the confirm button
                                            // appears after about 1000 + 300 + 700 = 2000 ms;
                                            // until then the overlay stays visible on top.
                                            binding.overlay.visibility = View.GONE
                                            binding.confirmButton.visibility = View.VISIBLE
                                        },
                                        700,
                                    )
                                }
                            },
                        )
                        .start()
                },
                1000,
            )
        }

        binding.circleView.setState(3, true)
    }

    /**
     * The callback is enabled from the start and bound to this fragment's lifecycle, so back
     * presses do nothing while the fragment is at least started, and the callback is removed when
     * the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback =
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    // Disable back.
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * When viewData has never emitted, the view model's state is cleared to null before
     * super.onResume runs.
     */
    override fun onResume() {
        // reset viewModel.state if there is no view data yet
        if (viewModel.viewData.value == null) viewModel.setState(null)
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CalibrationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Confirm moves the flow on as successful; primary and close both retry; the retry button
     * aborts the current run before retrying. Other views are ignored.
     */
    override fun onClick(view: View) {
        if (view === binding.confirmButton) {
            activityViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.CALIBRATION_SUCCESSFUL)
        } else if (view === binding.primaryButton || view === binding.closeButton) {
            viewModel.retry()
        } else if (view === binding.retryButton) {
            viewModel.abort()
            viewModel.retry()
        }
    }

    /**
     * Unlike the other dialogs, this one passes both the detailed and the internal code through
     * setDetails and offers only an OK button.
     */
    private fun showErrorDialog(detailedCode: Int, internalCode: Int) {
        if (activity != null && !requireActivity().isFinishing) {
            ErrorDialog(requireContext())
                .setMessage(StringRes.calibration_error_message)
                .setDetails(detailedCode, internalCode)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Help opens linkRes through HelpLauncher; the activity is checked again at click time because
     * the dialog can outlive the fragment's attachment.
     */
    private fun showErrorWithHelp(
        errorCode: Int,
        titleRes: Int,
        messageRes: Int,
        linkRes: Int,
    ) {
        if (activity != null && !requireActivity().isFinishing) {
            ErrorDialog(activity)
                .setErrorCode(errorCode)
                .setMessage(messageRes)
                .setTitle(titleRes)
                .setPositiveButton(StringRes.help) { _, _ ->
                    if (activity != null) {
                        val linkOpener = HelpLauncher()
                        linkOpener.open(requireActivity(), linkRes)
                    }
                }
                .setNegativeButton(StringRes.cancel, null)
                .show()
        }
    }

    /**
     * Uses the generic calibration error title with try-again and cancel buttons.
     */
    private fun showErrorWithMessage(errorCode: Int, message: Int) {
        showCustomErrorDialog(
            errorCode,
            StringRes.calibration_error_title,
            message,
            StringRes.try_again,
            StringRes.cancel,
        )
    }

    /**
     * The positive button always retries calibration; the negative button has no listener.
     */
    private fun showCustomErrorDialog(errorCode: Int, titleRes: Int, messageRes: Int, positiveTextRes: Int, negativeTextRes: Int) {
        if (activity != null && !requireActivity().isFinishing) {
            ErrorDialog(requireContext())
                .setErrorCode(errorCode)
                .setMessage(messageRes)
                .setTitle(titleRes)
                .setPositiveButton(positiveTextRes) { _, _ ->
                    viewModel.retry()
                }
                .setNegativeButton(negativeTextRes, null)
                .show()
        }
    }

    /**
     * Fades out the circle and, 300 ms later, fades in the icon; the fade callback then restores
     * the title for the current variant and shows an enabled retry button.
     */
    private fun showRetry() {
        if (log.isDebugEnabled) log.debug("showRetry")

        binding.circleView.animate().alpha(0f).setDuration(300L).start()

        binding.iconView.animate()
            .alpha(1f)
            .setDuration(300)
            .setStartDelay(300)
            .start()

        binding.circleView.setAdditionalFadeCallback {
            if (viewModel.isLiftUpVariant()) {
                ViewAnimations.crossFadeText(binding.titleView, StringRes.lift_up_calibration_title, 300)
            } else {
                ViewAnimations.crossFadeText(binding.titleView, StringRes.calibration_title, 300)
            }

            binding.primaryButton.setText(StringRes.retry)

            binding.primaryButton.isEnabled = true
            binding.primaryButton.visibility = View.VISIBLE
            binding.overlay.visibility = View.GONE
            // The alpha is reset while the overlay is hidden, so the overlay is opaque the next
            // time it is shown.
            binding.overlay.alpha = 1f
        }

        binding.circleView.setState(3, true)
    }

    /**
     * Sets the idle layout directly instead of through a circle fade callback; it also hides the
     * retry button and the secondary view, which showRetry leaves unchanged.
     */
    private fun resetToIdle() {
        if (viewModel.isLiftUpVariant()) {
            binding.titleView.setText(StringRes.lift_up_calibration_title)
            // Only the lift-up variant swaps the icon image; otherwise the icon keeps whatever
            // drawable it had.
            binding.iconView.setImageResource(DrawableRes.ic_lock_icon_red)
        } else {
            binding.titleView.setText(StringRes.calibration_title)
        }

        binding.circleView.animate().alpha(0f).setDuration(300).start()

        binding.iconView.animate()
            .alpha(1f)
            .setDuration(300)
            .setStartDelay(300)
            .start()

        binding.primaryButton.setText(StringRes.start)

        binding.primaryButton.isEnabled = true
        binding.primaryButton.visibility = View.VISIBLE
        binding.retryButton.visibility = View.GONE
        binding.secondaryView.visibility = View.GONE
        binding.overlay.visibility = View.GONE
        binding.overlay.alpha = 1f
    }

    /**
     * Disables the primary button under an in-progress label so it cannot start a second run while
     * icon and secondary view fade out and the circle fades in 300 ms later.
     */
    private fun showCalibratingState() {
        binding.retryButton.visibility = View.GONE
        binding.primaryButton.visibility = View.VISIBLE
        binding.primaryButton.setText(StringRes.in_progress)
        binding.primaryButton.isEnabled = false
        binding.iconView.animate().alpha(0f).setDuration(300).start()

        binding.secondaryView.animate().alpha(0f).setDuration(300).start()

        binding.circleView.animate()
            .alpha(1f)
            .setDuration(300)
            .setStartDelay(300)
            .start()

        ViewAnimations.crossFadeText(binding.titleView, StringRes.calibrating_title, 300)

        // Passing null replaces any callback left by showRetry or showFinishedState, so that
        // callback is not registered for this state-4 change.
        binding.circleView.setAdditionalFadeCallback(null)

        binding.circleView.setState(4, true)
    }

    companion object
}
