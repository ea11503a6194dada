/*
 * Builds the dialogs the calibration screens show on failure. Each function returns the title,
 * message and buttons for one failure and wires the given callbacks to the buttons. The three help
 * dialogs share helpDialog, which puts retry on the positive button and opens a help link from the
 * negative one. The defect dialog also prepares a support mail. The PIN case returns a
 * BadPinDialogData instead of a DialogState.
 */
package io.obdavia

/** The calibration's error and PIN dialogs: what each failure tells the user and offers. */
object DialogStates {

    /**
     * This is the only DialogState here without an analytics event, so DialogHost shows no counts
     * under its message.
     */
    fun restartDialog(onRestart: () -> Unit) = DialogState(
        title = TextResource(R.string.calibration_failed_title),
        message = TextResource(R.string.calibration_error_message),
        positiveButtonText = TextResource(R.string.button_retry),
        positiveButtonFunction = onRestart
    )

    /**
     * This is the general calibration failure, with a single retry button.
     */
    fun defaultErrorDialog(error: AnalyticsEvent, onRestart: () -> Unit) = DialogState(
        title = TextResource(R.string.calibration_error_title),
        message = TextResource(R.string.setup_keyturner_calibrate_error_message),
        error = error,
        positiveButtonText = TextResource(R.string.button_retry),
        positiveButtonFunction = onRestart
    )

    /**
     * Retry is on the positive button and help on the negative one. No title is passed, so
     * helpDialog's default calibration_error_title applies.
     */
    fun motorTimeoutDialog(error: AnalyticsEvent, openHelp: (TextValue) -> Unit, onRestart: () -> Unit) =
        helpDialog(R.string.calibration_motor_timeout_message, R.string.help_link_motor_timeout, error, openHelp, onRestart)

    /**
     * This has the same layout as the motor timeout dialog, but with its own title, message and
     * help link.
     */
    fun voltageDialog(error: AnalyticsEvent, openHelp: (TextValue) -> Unit, onRestart: () -> Unit) =
        helpDialog(R.string.calibration_voltage_too_low_message, R.string.help_link_voltage_too_low, error, openHelp, onRestart,
            R.string.calibration_voltage_too_low_title)

    /**
     * This differs from the voltage dialog only in its texts and its help link resource.
     */
    fun lowVoltageDialog(error: AnalyticsEvent, openHelp: (TextValue) -> Unit, onRestart: () -> Unit) =
        helpDialog(R.string.setup_keyturner_calibrate_error_battery_low, R.string.support_calibration_motor_low_voltage_resolution_url,
            error, openHelp, onRestart, R.string.setup_keyturner_calibrate_error_battery_low_title)

    /**
     * A blocked motor offers only retry, with no help link.
     */
    fun motorBlockedDialog(error: AnalyticsEvent, onRestart: () -> Unit) = DialogState(
        title = TextResource(R.string.calibration_error_title),
        message = TextResource(R.string.calibration_motor_blocked_message),
        error = error,
        positiveButtonText = TextResource(R.string.button_retry),
        positiveButtonFunction = onRestart
    )

    /**
     * This failure retries through a button label of its own instead of the usual retry text.
     */
    fun liftUpFailedDialog(error: AnalyticsEvent, onRestart: () -> Unit) = DialogState(
        title = TextResource(R.string.calibration_lift_up_handle_failed_title),
        message = TextResource(R.string.calibration_lift_up_handle_failed_message),
        error = error,
        positiveButtonText = TextResource(R.string.calibration_lift_up_handle_failed_retry),
        positiveButtonFunction = onRestart
    )

    /**
     * Cancel is wired to onRestart, so declining the update restarts calibration.
     */
    fun firmwareUpdateDialog(error: AnalyticsEvent, onUpdate: () -> Unit, onRestart: () -> Unit) = DialogState(
        title = TextResource(R.string.calibration_error_title),
        message = TextResource(R.string.setup_keyturner_calibrate_error_firmware_too_old_message),
        error = error,
        positiveButtonText = TextResource(R.string.setup_keyturner_calibrate_error_firmware_too_old_button_update),
        negativeButtonText = TextResource(R.string.button_cancel),
        positiveButtonFunction = onUpdate,
        negativeButtonFunction = onRestart
    )

    /** A motor or clutch power failure is a defect: the user is offered a mail to support. */
    fun powerFailureDialog(
        error: AnalyticsEvent,
        onContactSupport: (ContactSupportData) -> Unit,
        onRestart: () -> Unit,
        nukiId: Int,
        firmwareVersion: Int
    ): DialogState {
        // Ids and versions appear in support mails as uppercase hex, as in SupportMailSender.
        val nukiIdHex = Integer.toHexString(nukiId).uppercase()
        // toHexString writes the unsigned form. For example, nukiId 6699 gives "1A2B", and -1
        // gives "FFFFFFFF".
        val firmwareHex = Integer.toHexString(firmwareVersion).uppercase()
        // The firmware hex fills the subject's one argument. The body gets three arguments in this
        // order: the firmware hex, the id hex and "-".
        val mail = ContactSupportData(
            recipient = TextResource(R.string.defect_email),
            subject = TextResource(R.string.calibration_subject, listOf(firmwareHex)),
            body = TextResource(R.string.calibration_text, listOf(firmwareHex, nukiIdHex, "-"))
        )
        // The mail is captured in the lambda and handed over only when the user picks contact
        // support. In this dialog retry sits on the negative button.
        return DialogState(
            title = TextResource(R.string.calibration_error_title),
            message = TextResource(R.string.setup_keyturner_calibrate_error_defect),
            error = error,
            positiveButtonText = TextResource(R.string.button_contact_support),
            negativeButtonText = TextResource(R.string.button_retry),
            positiveButtonFunction = { onContactSupport(mail) },
            negativeButtonFunction = onRestart
        )
    }

    /** The PIN was refused: ask again for a PIN of the device's length. */
    fun badPinDialog(requiredPin: Int, onSuccess: (SessionKey, Boolean) -> Unit, onError: () -> Unit) =
        BadPinDialogData(requiredPin, onSuccess, onError)

    /**
     * openHelp receives the link as a TextResource, not as resolved text. title is last and has a
     * default, so callers without a title of their own can leave it out.
     */
    private fun helpDialog(
        message: Int,
        helpLink: Int,
        error: AnalyticsEvent,
        openHelp: (TextValue) -> Unit,
        onRestart: () -> Unit,
        title: Int = R.string.calibration_error_title
    ) = DialogState(
        title = TextResource(title),
        message = TextResource(message),
        error = error,
        positiveButtonText = TextResource(R.string.button_retry),
        negativeButtonText = TextResource(R.string.help),
        positiveButtonFunction = onRestart,
        negativeButtonFunction = { openHelp(TextResource(helpLink)) }
    )
}
