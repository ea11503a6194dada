/*
 * Turns a user's request to run a lock action on one stored authorization into a device command.
 * Before sending, it runs location detection and a chain of warning dialogs, and each of these can
 * stop the flow or re-enter it. performLockAction picks one of three paths by the Authorization2
 * kind. Each path calls LocationDetector.detect with a listener whose onResult shows a dialog,
 * re-enters the same path with that warning's flag cleared, or sends the action through
 * LockActionHandler. Every nested listener shares the controller's auth, context, endpoint,
 * ConfirmationHelper and Callback, and ConfirmationHelper resumes or ends the flow through
 * onConfirm or onDismiss.
 */
package io.obdavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Activity
import android.content.Context
import io.obdavia.Authorization2.ConfigurableAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.PinHelper.SecurityPinCallback
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity
import io.obdavia.ui.view.CancelableProgressDialog
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * nukiId is read only once, to fetch the authorization below. Every later step reads that stored
 * auth instead of the id.
 */
class LockActionController(
    private val context: Context,
    nukiId: Int,
    private val locationDetector: LocationDetector,
    private val endpoint: CommunicationServiceEndpoint,
    private var callback: Callback,
) : ConfirmationHelper.ActionCallback {

    /**
     * This one authorization feeds every step: deviceType picks the action rules, supportsB()
     * gives the status compared with 255 and 65534, and knobState feeds the confirmation prompt.
     */
    private val auth: Authorization = AuthorizationStore.getById(nukiId)

    /**
     * One helper serves the whole controller. KeyturnerCallback and KeyturnerResult both pass this
     * controller as its ActionCallback, so the user's answer comes back through onConfirm or
     * onDismiss here.
     */
    private var confirmationHelper = ConfirmationHelper(context)

    /**
     * This is false for any context that is not an Activity, so dialogs are still attempted there.
     * When it is true, a pending warning dialog is skipped and the flow stops without sending an
     * action or calling any Callback method.
     */
    val isActivityFinishing: Boolean
        get() = context is Activity && (context as Activity).isFinishing

    /**
     * Listeners call onLockAction just before asking LockActionHandler to run. onResult follows a
     * failure report, with the status read before sending and whether onAccepted arrived. onRetry
     * maps the handler's onComplete, and onCancel fires when any warning or confirmation is
     * declined.
     */
    interface Callback {
        fun onLockAction(lockAction: Byte)
        fun onCancel()
        fun onResult(oldStatus: Int, commandAccepted: Boolean)
        fun onRetry()
    }

    /**
     * The confirmation prompt was declined, so the action byte is ignored and only a cancel is
     * reported.
     */
    override fun onDismiss(action: Byte) {
        callback.onCancel()
    }

    /**
     * Re-enters the keyturner path with every ask flag and checkKnobState off, so
     * KeyturnerCallback.onResult falls through to lockNow. forced is not passed, so it takes its
     * default of false. locationRequired false is also the flag handed to detect.
     */
    override fun onConfirm(action: Byte) {
        this.lockKeyturnerWithLocation(action, askForUndefined = false, askOpenDoorWarning = false, askForLockWhileDoorOpen = false, checkKnobState = false, locationRequired = false)
    }

    /**
     * The local auth shadows the field, so this.auth always means the stored authorization.
     * LockAuthorization goes to the opener path, TimedBaseAuthorization goes to the door path, and
     * every other kind goes to the keyturner path. Only the keyturner path receives forced and the
     * knob check. locationRequired is true only for a supported action while
     * locationTrackingBehavior is 2. For example, a keyturner with action 3 gives true under
     * behavior 2 and false under behavior 1.
     */
    fun performLockAction(action: Byte, forced: Boolean = false) {
        val auth = Authorization2.create(this.auth)
        val locationRequired = this.isLockActionSupported(action,
            this.auth.deviceType) && App.getSettings().locationTrackingBehavior == 2

        when (auth) {
            is LockAuthorization -> this.lockOpenerWithLocation(action,
                askForUndefined = true, askOpenDoorWarning = true, locationRequired = locationRequired)
            is TimedBaseAuthorization -> this.lockDoorWithLocation(action,
                askForUndefined = true, askOpenDoorWarning = true, locationRequired = locationRequired)
            else -> this.lockKeyturnerWithLocation(action,
                askForUndefined = true, askOpenDoorWarning = true, askForLockWhileDoorOpen = true, checkKnobState = true, forced = forced, locationRequired = locationRequired)
        }
    }

    /**
     * The branches are tested in order, so a type that matches isKeyturner never reaches the later
     * checks. Keyturners and doors accept actions 3 and 5, while openers accept only 3. Any other
     * type returns false, and an opener asked for action 5 also returns false. The result drives
     * both the location requirement and needsDoorOpenWarning.
     */
    private fun isLockActionSupported(lockAction: Byte, type: Int): Boolean {
        return if (BridgeAuthKinds.isKeyturner(type)) {
            lockAction == 3.toByte() || lockAction == 5.toByte()
        } else if (BridgeAuthKinds.isOpener(type)) {
            lockAction == 3.toByte()
        } else {
            (BridgeAuthKinds.isDoor(type)
                    && (lockAction == 3.toByte() || lockAction == 5.toByte()))
        }
    }

    /**
     * Only an Activity context that is already finishing stops the dialog here. Other contexts
     * always go on to show it.
     */
    private fun showAdminSettingsDialog() {
        if (context is Activity) {
            val activity = context
            if (activity.isFinishing) return
        }

        val title = PlainText(auth.localNameOrNameIfNull)
        val positiveButton = TextResource(ResourceIds14.box_admin_dialog_positive)
        val negativeButton = TextResource(ResourceIds14.box_admin_dialog_negative)
        val neutralButton = TextResource(ResourceIds14.box_admin_dialog_neutral)
        // This function is attached as the neutral action below. It opens the admin settings with
        // the stored nukiId and pinValue, and the positive and negative buttons get no action
        // here.
        val positiveListener = fun() {
            BoxAdminSettingsActivity.startActivity(
                    context,
                    this.auth.nukiId,
                    this.auth.pinValue
            )
        }
        val explanation = DialogData(
            title, positiveButton, negativeButton,
            neutralButton,
            actionNeutralFunction = positiveListener
        )
        context.showDialog(explanation, false)
    }

    /**
     * The analytics event carries internalError in both of its fields. Only a dismiss button is
     * given, so closing the dialog ends the flow.
     */
    private fun showErrorDialog(internalError: Int) {
        val analyticsEvent = AnalyticsEvent(internalError, internalError)
        val explanation = ErrorDialogData(
            ResourceIds14.lock_error_title, ResourceIds14.lock_error_message,
            analyticsEvent, ResourceIds14.lock_error_dismiss)
        context.showErrorDialog(explanation)
    }

    /**
     * The recalibrate button opens CalibrationActivity with auth.pin, whereas the admin and
     * firmware paths pass auth.pinValue.
     */
    private fun showRecalibrateDialog(internalError: Int) {
        val analyticsEvent = AnalyticsEvent(internalError, internalError)
        val positiveListener = fun() {
            context.startActivity(
                CalibrationActivity.createIntent(
                    context, this.auth.nukiId, this.auth.pin
                )
            )
        }
        val explanation = ErrorDialogData(
            ResourceIds14.lock_error_title, ResourceIds14.lock_error_calibration_message,
            analyticsEvent, ResourceIds14.lock_error_recalibrate, ResourceIds14.lock_error_secondary_button,
            positiveListener)
        context.showErrorDialog(explanation)
    }

    private fun showUpdateFirmwareDialog(internalError: Int) {
        val analyticsEvent = AnalyticsEvent(internalError, internalError)
        // The update button does not open the firmware screen directly. It first checks the PIN as
        // a first attempt with rememberPin false, and PinCallback.onSuccess then opens
        // FirmwareUpdateActivity.
        val positiveListener = fun() {
            this.showPinDialog(false, false, this.auth, this.auth.pinValue)
        }
        val explanation = ErrorDialogData(
            ResourceIds14.lock_error_title, ResourceIds14.lock_error_message,
            analyticsEvent, ResourceIds14.lock_error_update_firmware, ResourceIds14.lock_error_secondary_button,
            positiveListener)
        context.showErrorDialog(explanation)
    }

    /**
     * The progress dialog is shown before the check starts. Every PinCallback method except
     * onPinChanged dismisses it. A failure with isRetry false calls this method again with isRetry
     * true, so each chain retries automatically at most once before showing the failure message.
     */
    private fun showPinDialog(isRetry: Boolean, rememberPin: Boolean, auth: Authorization, pin: Int) {
        val progressDialog = CancelableProgressDialog(context)
        progressDialog.showCancelable(0, ResourceIds14.pin_check_progress, endpoint, auth.nukiId)
        val securityPinCallback = PinCallback(pin, progressDialog, this, auth, isRetry)
        PinHelper.checkSecurityPin(context,
            endpoint, auth, pin, rememberPin, securityPinCallback)
    }

    /**
     * Listener for the TimedBaseAuthorization path. It checks in this order: the uncalibrated
     * warning (status 255, not near, action 1 or 4), then the open door warning, then it sends the
     * action. Each confirming button re-enters lockDoorWithLocation with at least askForUndefined
     * cleared, so an earlier check cannot fire twice.
     */
    private class LockDoorCallback(
        private val askForUndefined: Boolean,
        private val askOpenDoorWarning: Boolean,
        private val lockAction: Byte,
        private val controller: LockActionController,
        private val locationRequired: Boolean,
    ) : LocationDetector.Listener {
        /**
         * A missing location is treated as not near with an unknown location. With status 255 and
         * action 1 or 4, the uncalibrated warning therefore shows.
         */
        override fun onUnavailable() {
            LOG.warn("location (gps) unavailable, handling like not near the device")
            this.onResult(false, true)
        }

        override fun onDisabled() {
            LOG.info("location (gps) disabled")
            this.onResult(false, true)
        }

        /**
         * Worked trace: askForUndefined is true, supportsB() is 255, isNearDevice is false and
         * lockAction is 4. The dialog uses the alternate text. Pressing unlock re-enters with
         * askForUndefined false and askOpenDoorWarning true, so the open door check can still
         * follow.
         */
        override fun onResult(isNearDevice: Boolean, unknownLocation: Boolean) {
            LOG.warn(
                "doLockDoor, isNearDevice = $isNearDevice, askForUndefined = $askForUndefined, askOpenDoorWarning = $askOpenDoorWarning, askForLockWhileDoorOpen = true, lockAction = $lockAction")

            if (this.askForUndefined && this.controller.auth.supportsB() == 255 && !isNearDevice && this.needsConfirmation(this.lockAction)) {
                val builder = MaterialAlertDialogBuilder(this.controller.context)
                if (this.lockAction == 4.toByte()) {
                    builder.setMessage(this.controller.context.getString(ResourceIds14.uncalibrated_unlock_warning_alt))
                } else {
                    builder.setMessage(this.controller.context.getString(ResourceIds14.uncalibrated_unlock_warning))
                }
                if (this.controller.isActivityFinishing) {
                    LOG.warn(
                        "not showing warning for uncalibrated unlock, activity is finishing"
                    )
                } else {
                    builder.setPositiveButton(
                        ResourceIds14.action_unlock) { _, _ -> this.controller.lockDoorWithLocation(this.lockAction, false, true, this.locationRequired) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> this.controller.callback.onCancel() }
                        .show()
                }
            } else if (this.askOpenDoorWarning && this.controller.needsDoorOpenWarning(isNearDevice, this.lockAction)) {
                if (this.controller.isActivityFinishing) {
                    LOG.warn("not showing open door warning, activity is finishing")
                } else {
                    // Confirming clears both ask flags, so the re-entered listener goes straight
                    // to lockNow after detection.
                    MaterialAlertDialogBuilder(this.controller.context)
                        .setTitle(this.controller.context.getString(ResourceIds14.open_door_warning_title))
                        .setMessage(this.controller.getLocationMessage(unknownLocation, isNearDevice))
                        .setPositiveButton(ResourceIds14.open_door_warning_confirm) { _, _ -> this.controller.lockDoorWithLocation(this.lockAction, false, false, this.locationRequired) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> this.controller.callback.onCancel() }
                        .show()
                }
            } else {
                this.lockNow()
            }
        }

        /**
         * oldStatus is read before the command goes out, and it is reported later through
         * onResult. It is also compared with 255 to give executeLockActionSimple its boolean.
         * onLockAction is called before the handler is asked to run.
         */
        private fun lockNow() {
            val oldStatus = this.controller.auth.supportsB()
            val lockActionHandler = LockActionHandler(this.controller.context, this.controller.endpoint)
            this.controller.callback.onLockAction(this.lockAction)
            lockActionHandler.executeLockActionSimple(
                this.controller.auth,
                this.lockAction,
                oldStatus == 255, LockDoorResult(this.controller, oldStatus))
        }

        /**
         * Only actions 1 and 4 get the uncalibrated warning on this path. Any other action skips
         * it even when the status is 255.
         */
        private fun needsConfirmation(lockAction: Byte): Boolean {
            return lockAction == 1.toByte() || lockAction == 4.toByte()
        }

        /**
         * accepted is reset when the action starts and set only by onAccepted. onActionResult
         * hands every detailedError to ErrorHandler and then reports accepted, so onResult can
         * carry true if acceptance came before the failure.
         */
        private class LockDoorResult(private val controller: LockActionController, private val oldStatus: Int) :
            LockActionHandler.ActionListener {
            /**
             * Whether the device has accepted the lock action.
             */
            private var accepted = false

            override fun onActionStarted() {
                this.accepted = false
            }

            override fun onActionResult(detailedError: Int, internalError: Int) {
                LOG.warn("received failure for lock action, but also received accepted state, error = $detailedError")
                ErrorHandler.handle(this.controller.context, this.controller.auth, detailedError)
                this.controller.callback.onResult(this.oldStatus, this.accepted)
            }

            override fun onAccepted() {
                LOG.info("lock action has been accepted by device")
                this.accepted = true
            }

            /**
             * Completion is reported as onRetry, separately from the onResult that a failure
             * produces.
             */
            override fun onComplete() {
                this.controller.callback.onRetry()
            }
        }
    }

    /**
     * Listener for the LockAuthorization path. Its uncalibrated warning does not depend on the
     * action. For a LockAuthorization asking for action 3, it skips the open door dialog: it
     * re-enters with both ask flags cleared, detects a second time, and then sends the action.
     */
    private class LockOpenerCallback(
        private val askForUndefined: Boolean,
        private val askOpenDoorWarning: Boolean,
        private val lockAction: Byte,
        private val controller: LockActionController,
        private val locationRequired: Boolean,
    ) : LocationDetector.Listener {
        override fun onUnavailable() {
            LOG.warn("location (gps) unavailable, handling like not near the device")
            this.onResult(false, true)
        }

        override fun onDisabled() {
            LOG.info("location (gps) disabled")
            this.onResult(false, true)
        }

        override fun onResult(isNearDevice: Boolean, unknownLocation: Boolean) {
            LOG.warn(
                "doLockOpener, isNearDevice = $isNearDevice, " +
                        "askForUndefined = $askForUndefined, askOpenDoorWarning = $askOpenDoorWarning, " +
                        "lockAction = $lockAction"
            )

            // Unlike the door and keyturner paths, any action triggers this warning once the
            // status is 255 and the device is not near.
            if (this.askForUndefined && this.controller.auth.supportsB() == 255 && !isNearDevice) {
                if (this.controller.isActivityFinishing) {
                    LOG.warn(
                        "not showing warning for uncalibrated open, activity is finishing"
                    )
                } else {
                    // Pressing unlock clears askForUndefined and keeps askOpenDoorWarning, so the
                    // action 3 shortcut or the open door check runs next.
                    MaterialAlertDialogBuilder(this.controller.context)
                        .setMessage(this.controller.context.getString(ResourceIds14.uncalibrated_open_warning))
                        .setPositiveButton(
                            ResourceIds14.action_unlock
                        ) { _, _ -> this.controller.lockOpenerWithLocation(this.lockAction, false, true, this.locationRequired) }
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            this.controller.callback.onCancel()
                        }
                        .show()
                }
            } else if (this.askOpenDoorWarning && Authorization2.create(
                    this.controller.auth
                ) is LockAuthorization && this.lockAction == 3.toByte()
            ) {
                // The second pass has both flags false, so its onResult reaches lockNow.
                this.controller.lockOpenerWithLocation(this.lockAction, false, false, this.locationRequired)
            } else if (this.askOpenDoorWarning && this.controller.needsDoorOpenWarning(isNearDevice, this.lockAction)) {
                if (this.controller.isActivityFinishing) {
                    LOG.warn("not showing open door warning, activity is finishing")
                } else {
                    // lockOpenerWithLocation works out its own detect flag, so the false passed
                    // here only reaches the new listener.
                    MaterialAlertDialogBuilder(this.controller.context)
                        .setTitle(this.controller.context.getString(ResourceIds14.open_door_warning_title))
                        .setMessage(this.controller.getLocationMessage(unknownLocation, isNearDevice))
                        .setPositiveButton(ResourceIds14.open_door_warning_confirm) { _, _ -> this.controller.lockOpenerWithLocation(this.lockAction, false, false, false) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> this.controller.callback.onCancel() }
                        .show()
                }
            } else {
                this.lockNow()
            }
        }

        /**
         * Same as the door path. The status is read before sending, compared with 255 for the
         * handler's flag, and onLockAction is called before the handler runs.
         */
        private fun lockNow() {
            val oldStatus = this.controller.auth.supportsB()
            val lockActionHandler = LockActionHandler(this.controller.context, this.controller.endpoint)
            this.controller.callback.onLockAction(this.lockAction)
            lockActionHandler.executeLockActionSimple(
                this.controller.auth,
                this.lockAction,
                oldStatus == 255, LockOpenerResult(this.controller, oldStatus))
        }

        /**
         * It mirrors LockDoorResult. Every failure goes to ErrorHandler, then onResult reports the
         * stored status and acceptance, and completion becomes onRetry.
         */
        private class LockOpenerResult(private val controller: LockActionController, private val oldStatus: Int) :
            LockActionHandler.ActionListener {
            /**
             * Whether the device has accepted the lock action.
             */
            private var accepted = false

            override fun onActionStarted() {
                this.accepted = false
            }

            override fun onActionResult(detailedError: Int, internalError: Int) {
                LOG.warn("received failure for lock action, but also received accepted state, error = $detailedError")
                ErrorHandler.handle(this.controller.context, this.controller.auth, detailedError)
                this.controller.callback.onResult(this.oldStatus, this.accepted)
            }

            override fun onAccepted() {
                LOG.info("lock action has been accepted by device")
                this.accepted = true
            }

            override fun onComplete() {
                this.controller.callback.onRetry()
            }
        }
    }

    /**
     * Listener for every authorization that is neither LockAuthorization nor
     * TimedBaseAuthorization. It adds two steps: a lock-while-door-open warning and the knob-state
     * confirmation through ConfirmationHelper. forced is ORed into the flag that lockNow passes to
     * the handler.
     */
    private class KeyturnerCallback(
        private val askForUndefined: Boolean,
        private val askOpenDoorWarning: Boolean,
        private val askForLockWhileDoorOpen: Boolean,
        private val lockAction: Byte,
        private val controller: LockActionController,
        private val checkKnobState: Boolean,
        private val forced: Boolean,
        private val locationRequired: Boolean,
    ) : LocationDetector.Listener {
        /**
         * The uncalibrated check on this path ignores isNearDevice. A location failure therefore
         * changes only the open door decision and its message.
         */
        override fun onUnavailable() {
            LOG.warn("location (gps) unavailable, handling like not near the device")
            this.onResult(false, true)
        }

        override fun onDisabled() {
            LOG.info("location (gps) disabled")
            this.onResult(false, true)
        }

        /**
         * There are five branches in order: uncalibrated warning, open door warning,
         * lock-while-open warning, direct send, and knob confirmation. Each confirming button
         * clears the flags up to its own step. For example, a keyturner at status 255 with action
         * 1 warns first; confirming re-enters with askForUndefined false and can then meet the
         * open door check.
         */
        override fun onResult(isNearDevice: Boolean, unknownLocation: Boolean) {
            LOG.warn(
                "doLockKeyturnerAndBox, isNearDevice = $isNearDevice, "
                        + "askForUndefined = $askForUndefined, "
                        + "askOpenDoorWarning = $askOpenDoorWarning, "
                        + "askForLockWhileDoorOpen = $askForLockWhileDoorOpen, "
                        + "askOpenDoorWarning = $askOpenDoorWarning, "
                        + "lockAction = $lockAction"
            )
            // needsWarning is false for every type that is not a keyturner, so those types never
            // see this dialog even at status 255.
            if (this.askForUndefined && this.controller.auth.supportsB() == 255 && this.needsWarning(this.lockAction, this.controller.auth.deviceType)) {
                val builder = MaterialAlertDialogBuilder(this.controller.context)

                if (this.lockAction == 4.toByte()) {
                    builder.setMessage(this.controller.context.getString(ResourceIds14.uncalibrated_unlock_warning_alt))
                } else {
                    builder.setMessage(this.controller.context.getString(ResourceIds14.uncalibrated_unlock_warning))
                }
                if (this.controller.isActivityFinishing) {
                    LOG.warn(
                        "not showing warning for uncalibrated unlock, activity is finishing"
                    )
                } else {
                    // The re-entry keeps both later warnings on. forced is not passed, so it falls
                    // back to false for the rest of this chain.
                    builder.setPositiveButton(
                        ResourceIds14.action_unlock
                    )
                    { _, _ ->
                        this.controller.lockKeyturnerWithLocation(
                            this.lockAction, false, true, true,
                            this.checkKnobState, locationRequired = this.locationRequired
                        )
                    }.setNegativeButton(android.R.string.cancel) { _, _ ->
                        this.controller.callback.onCancel()
                    }.show()
                }
            } else if (this.askOpenDoorWarning && this.controller.needsDoorOpenWarning(isNearDevice, this.lockAction)) {
                if (this.controller.isActivityFinishing) {
                    LOG.warn("not showing open door warning, activity is finishing")
                } else {
                    // Confirming keeps askForLockWhileDoorOpen and forced, and it passes false as
                    // locationRequired to the next detection.
                    MaterialAlertDialogBuilder(this.controller.context)
                        .setTitle(this.controller.context.getString(ResourceIds14.open_door_warning_title))
                        .setMessage(this.controller.getLocationMessage(unknownLocation, isNearDevice))
                        .setPositiveButton(
                            ResourceIds14.open_door_warning_confirm
                        )
                        { _, _ ->
                            this.controller.lockKeyturnerWithLocation(
                                this.lockAction, false, false, true,
                                this.checkKnobState, forced = this.forced, locationRequired = false
                            )
                        }
                        .setNegativeButton(
                            android.R.string.cancel
                        ) { _, _ -> this.controller.callback.onCancel() }
                        .show()
                }
            } else if (this.askForLockWhileDoorOpen && this.isDoorOpen() && this.needsLockWhileOpen(this.lockAction,
                    this.controller.auth.deviceType)
            ) {
                // Reached only when isDoorOpen() holds and needsLockWhileOpen accepts the action
                // for this device type.
                if (this.controller.isActivityFinishing) {
                    LOG.warn(
                        "not showing warning for lock while door is open, activity is finishing"
                    )
                } else {
                    // Confirming clears all three ask flags but keeps checkKnobState, so the knob
                    // confirmation can still run before sending.
                    MaterialAlertDialogBuilder(this.controller.context)
                        .setMessage(this.controller.context.getString(ResourceIds14.lock_while_door_open_warning))
                        .setPositiveButton(
                            ResourceIds14.action_lock
                        )
                        { _, _ ->
                            this.controller.lockKeyturnerWithLocation(
                                this.lockAction, false, false, false,
                                this.checkKnobState, forced = this.forced, locationRequired = false
                            )
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            this.controller.callback.onCancel()
                        }
                        .show()
                }
            } else if (!this.checkKnobState || !this.controller.confirmationHelper.isConfirmableAction(
                    this.lockAction
                )
            ) {
                // No knob check was requested, or ConfirmationHelper does not treat this action as
                // confirmable, so the action is sent at once.
                this.lockNow()
            } else {
                // A false result means ConfirmationHelper is handling the confirmation itself. It
                // later calls onConfirm or onDismiss on the controller.
                if (this.controller.confirmationHelper.checkAndShowPrompt(
                        this.lockAction, this.controller.auth.knobState, false,
                        this.controller
                    )
                ) {
                    // A true result means no prompt was needed, so the action goes out
                    // immediately.
                    this.lockNow()
                }
            }
        }

        /**
         * The handler's flag is true when the stored status is 255 or the request was forced.
         * KeyturnerResult also gets the action so it can show the prompt again after a failure.
         */
        private fun lockNow() {
            val oldStatus = this.controller.auth.supportsB()
            val lockActionHandler = LockActionHandler(this.controller.context, this.controller.endpoint)
            this.controller.callback.onLockAction(this.lockAction)
            lockActionHandler.executeLockActionSimple(
                this.controller.auth, this.lockAction, oldStatus == 255 || this.forced, KeyturnerResult(this.controller,
                    this.lockAction, oldStatus))
        }

        /**
         * True only when the pinLength flag is set and securityLevel equals 3. Any other
         * combination counts as closed.
         */
        private fun isDoorOpen(): Boolean {
            return this.controller.auth.pinLength && this.controller.auth.securityLevel == 3
        }

        /**
         * For keyturners, actions 2, 4, 5 and 6 trigger the lock-while-open warning. Every other
         * type returns false.
         */
        private fun needsLockWhileOpen(lockAction: Byte, type: Int): Boolean {
            return if (BridgeAuthKinds.isKeyturner(type)) {
                ((lockAction == 2.toByte() || lockAction == 6.toByte())
                        || (lockAction == 5.toByte() || lockAction == 4.toByte())
                        )
            } else {
                false
            }
        }

        /**
         * Only keyturners asking for action 1 or 4 qualify. Other types always return false.
         */
        private fun needsWarning(lockAction: Byte, type: Int): Boolean {
            return if (BridgeAuthKinds.isKeyturner(type)) {
                lockAction == 1.toByte() || lockAction == 4.toByte()
            } else {
                false
            }
        }

        /**
         * It tracks acceptance like the other result listeners, but it routes failures differently
         * before reporting onResult.
         */
        private class KeyturnerResult(
            private val controller: LockActionController,
            private val lockAction: Byte,
            private val oldStatus: Int,
        ) : LockActionHandler.ActionListener {
            /**
             * Whether the device has accepted the lock action.
             */
            private var accepted = false

            override fun onActionStarted() {
                this.accepted = false
            }

            /**
             * detailedError 807 on a ConfigurableAuthorization is checked first, so internalError
             * is ignored in that case. Otherwise internalError 74 or 75 goes to
             * handleInternalError, 81 shows the knob prompt again, and anything else goes to
             * ErrorHandler. For example, internalError 75 on a non-configurable authorization
             * shows the resolution dialog. onResult is called in every branch.
             */
            override fun onActionResult(detailedError: Int, internalError: Int) {
                LOG.warn("received failure for lock action, accepted = $accepted, error = $detailedError")
                if (Authorization2.create(this.controller.auth) is ConfigurableAuthorization && detailedError == 807) {
                    this.controller.showAdminSettingsDialog()
                } else if (internalError != 74 && internalError != 75) {
                    if (internalError == 81) {
                        // The third argument here is true, unlike the first prompt. The user's
                        // answer comes back through onConfirm or onDismiss after onResult has
                        // already been reported below.
                        this.controller.confirmationHelper.checkAndShowPrompt(this.lockAction, this.controller.auth.knobState, true, this.controller)
                    } else {
                        ErrorHandler.handle(this.controller.context, this.controller.auth, detailedError)
                    }
                } else {
                    this.controller.handleInternalError(this.controller.auth, internalError)
                }
                this.controller.callback.onResult(this.oldStatus, this.accepted)
            }

            override fun onAccepted() {
                LOG.info("lock action has been accepted by device")
                this.accepted = true
            }

            override fun onComplete() {
                this.controller.callback.onRetry()
            }
        }
    }

    /**
     * The detect flag is recomputed from the action and from locationTrackingBehavior 2. The
     * locationRequired parameter only passes through to the listener. Missing coordinates are
     * passed to detect as null.
     */
    private fun lockOpenerWithLocation(
        lockAction: Byte,
        askForUndefined: Boolean,
        askOpenDoorWarning: Boolean,
        locationRequired: Boolean,
    ) {
        val needLocation = this.isLockActionSupported(lockAction, auth.deviceType) && App.getSettings().locationTrackingBehavior == 2
        this.locationDetector.detect(
            auth.latitude?.toDouble(),
            auth.longitude?.toDouble(),
            needLocation,
            LockOpenerCallback(
                askForUndefined,
                askOpenDoorWarning,
                lockAction,
                this,
                locationRequired
            )
        )
    }

    /**
     * locationRequired serves both as the detect flag and as the value the listener forwards into
     * later re-entries.
     */
    private fun lockDoorWithLocation(
        lockAction: Byte, askForUndefined: Boolean, askOpenDoorWarning: Boolean, locationRequired: Boolean,
    ) {
        this.locationDetector.detect(
            this.auth.latitude?.toDouble(),
            this.auth.longitude?.toDouble(),
            locationRequired,
            LockDoorCallback(
                askForUndefined,
                askOpenDoorWarning,
                lockAction,
                this,
                locationRequired
            )
        )
    }

    /**
     * forced defaults to false, so every call that omits it sends the action without forcing
     * unless the status is 255.
     */
    private fun lockKeyturnerWithLocation(
        lockAction: Byte,
        askForUndefined: Boolean,
        askOpenDoorWarning: Boolean,
        askForLockWhileDoorOpen: Boolean,
        checkKnobState: Boolean,
        forced: Boolean = false,
        locationRequired: Boolean,
    ) {
        this.locationDetector.detect(
            auth.latitude?.toDouble(),
            auth.longitude?.toDouble(),
            locationRequired, KeyturnerCallback(
                askForUndefined,
                askOpenDoorWarning,
                askForLockWhileDoorOpen,
                lockAction,
                this,
                checkKnobState,
                forced,
                locationRequired
            )
        )
    }

    // The open door warning is only needed for actions that open the door, depending on the location tracking setting
    private fun needsDoorOpenWarning(isNear: Boolean, lockAction: Byte): Boolean {
        // Worked cases: an unsupported action returns false, and behavior 0 returns false. Any
        // other behavior except 2, such as 1, returns true whatever the distance. Under behavior 2
        // it returns !isNear, but only when isValidPin holds. So behavior 2 with a valid pin and
        // not near gives true, and with an invalid pin it gives false.
        if (this.isLockActionSupported(lockAction, this.auth.deviceType)) {
            val locationTrackingBehavior = App.getSettings().locationTrackingBehavior
            if (locationTrackingBehavior != 0) {
                if (locationTrackingBehavior != 2) {
                    return true
                }
                if (this.auth.isValidPin) {
                    return !isNear
                }
            }
        }
        return false
    }

    /**
     * Under behavior 1, ModernAuthorization is tested before TimedBaseAuthorization and takes
     * precedence. Other kinds, and every other behavior, fall through to the location-based text.
     * There, an unknown location and a near device both use the unknown_location string, and not
     * near uses its own string. Every message is formatted with the local name.
     */
    private fun getLocationMessage(unknownLocation: Boolean, isNear: Boolean): String {
        if (App.getSettings().locationTrackingBehavior == 1) {
            val auth = Authorization2.create(this.auth)
            if (auth is ModernAuthorization) {
                return this.context.getString(
                    ResourceIds14.open_door_warning_modern,
                    this.auth.localNameOrNameIfNull
                )
            }

            if (auth is TimedBaseAuthorization) {
                return this.context.getString(
                    ResourceIds14.open_door_warning_timed,
                    this.auth.localNameOrNameIfNull
                )
            }
        }

        return if (unknownLocation){
            this.context.getString(
                ResourceIds14.open_door_warning_unknown_location,
                this.auth.localNameOrNameIfNull
            )
        } else if (!isNear) {
            this.context.getString(
                ResourceIds14.open_door_warning_not_near,
                this.auth.localNameOrNameIfNull
            )
        } else {
            this.context.getString(
                ResourceIds14.open_door_warning_unknown_location,
                this.auth.localNameOrNameIfNull)
        }
    }

    /**
     * Each of the three named resolutions opens its own dialog. Any other value shows nothing, and
     * the failure is still reported through onResult by the caller.
     */
    private fun handleInternalError(auth: Authorization, internalError: Int) {
        when (ActionMode.resolutionFor(auth)){
            ActionMode.MotorResolution.UPDATE_FIRMWARE -> this.showUpdateFirmwareDialog(internalError)
            ActionMode.MotorResolution.RECALIBRATE -> this.showRecalibrateDialog(internalError)
            ActionMode.MotorResolution.NONE -> this.showErrorDialog(internalError)
            else -> {}
        }
    }

    /**
     * pin starts as the caller's value and can be replaced through onPinChanged. A later retry or
     * re-entry then uses the updated PIN.
     */
    private class PinCallback(
        private var pin: Int,
        private val dialog: CancelableProgressDialog,
        private val controller: LockActionController,
        private val auth: Authorization,
        private val isRetry: Boolean,
    ) : SecurityPinCallback {
        /**
         * ErrorHandler gets the first chance at the error. If it cannot handle it, a retry shows
         * the failure message with both codes. A first attempt instead checks again with isRetry
         * true and rememberPin false, using the current pin.
         */
        override fun onFailure(detailedError: Int, internalError: Int) {
            this.dialog.dismiss()

            if (ErrorHandler.canHandle(detailedError)) {
                ErrorHandler.handle(this.controller.context, this.auth, detailedError)
            } else if (this.isRetry) {
                DialogBuilder(this.controller.context)
                    .setMessage(ResourceIds14.pin_check_failed)
                    .setCounts(detailedError, internalError)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            } else {
                this.controller.showPinDialog(true, false, this.auth, this.pin)
            }
        }

        /**
         * The firmware update screen receives the PIN reported as accepted, which may differ from
         * the stored pin field.
         */
        override fun onSuccess(acceptedPin: Int) {
            this.dialog.dismiss()
            this.controller.context.startActivity(
                FirmwareUpdateActivity.createIntent(
                    this.controller.context, this.auth.nukiId, acceptedPin,
                    FirmwareUpdateActivity.Origin.MOTOR_ERROR_CALIBRATION_REQUIRED
                )
            )
        }

        override fun onCanceled() {
            this.dialog.dismiss()
        }

        /**
         * Entering a PIN resets isRetry to false, so the new attempt again gets one automatic
         * retry.
         */
        override fun onPinEntered(rememberPin: Boolean) {
            this.dialog.dismiss()
            this.controller.showPinDialog(false, rememberPin, this.auth, this.pin)
        }

        /**
         * Only the progress dialog is closed here, and no new check is started.
         */
        override fun onRetry() {
            this.dialog.dismiss()
        }

        override fun onPinChanged(pin: Int) {
            this.pin = pin
        }
    }

    companion object {
        /**
         * The nested listener classes share this one logger through the companion object.
         */
        private val LOG: Logger = TaggedLogger.getLogger(LockActionController::class.java, "ui")

        /**
         * Returns -1 when no action applies. LockAuthorization maps swipe 1 and 3 to themselves.
         * TimedBaseAuthorization maps 1 to 3 directly, and swipe 4 gives 5 when knobState is KNOB
         * and 4 otherwise. Other non-configurable kinds use intelligentAction for swipe 0, unless
         * the status is 65534, 255 or unknown, or a sequence is enabled. Any other swipe value
         * indexes SwipeActionOptions. ConfigurableAuthorization maps only swipe 1.
         */
        @JvmStatic
        fun getSwipeAction(swipeAction: Int, auth: Authorization, intelligentAction: Byte): Byte {
            val auth2 = Authorization2.create(auth)
            if (auth2 is LockAuthorization) {
                return if (swipeAction == 1) {
                    1
                } else if (swipeAction == 3) {
                    3
                } else -1
            } else if (auth2 is TimedBaseAuthorization) {
                if (swipeAction == 1) {
                    return 1
                } else if (swipeAction == 2) {
                    return 2
                } else if (swipeAction == 3) {
                    return 3
                } else if (swipeAction == 4) {
                    return if (auth.knobState == KnobState.KNOB) {
                        5
                    } else 4
                } else if (swipeAction == 0 && auth.supportsB() != 65534 && auth.supportsB() != 255 && LockStateTexts.isKnownValue(auth.supportsB()) && !auth.isSequenceEnabled) {
                    return intelligentAction
                }
            } else if (auth2 !is ConfigurableAuthorization) {
                if (swipeAction == 0) {
                    return if (auth.supportsB() == 65534 || auth.supportsB() == 255 || !LockStateTexts.isKnownValue(auth.supportsB()) || auth.isSequenceEnabled) {
                        -1
                    } else {
                        intelligentAction
                    }
                }

                // The lookup is by position in the entries' iteration order. A negative or
                // out-of-range swipe value yields null and then -1.
                val option = SwipeActionOptions.forAuthorization(auth2).entries.elementAtOrNull(swipeAction)
                return if (option != null) option.value.toByte() else -1
            } else if (swipeAction == 1) {
                return 1
            }
            return -1
        }

        /**
         * The type checks run in order: keyturner, box, opener, door. Only the first match is
         * used, and an unknown type returns -1.
         */
        @JvmStatic
        fun getActionText(action: Int, deviceType: Int): Int {
            if (BridgeAuthKinds.isKeyturner(deviceType)) {
                return getKeyturnerActionText(action)
            } else if (BridgeAuthKinds.isBox(deviceType)) {
                return getBoxActionText(action)
            } else if (BridgeAuthKinds.isOpener(deviceType)) {
                return getOpenerActionText(action)
            } else if (BridgeAuthKinds.isDoor(deviceType)) {
                return getDoorActionText(action)
            }
            return -1
        }

        /**
         * Actions 1 and 3 both show the open text, and 4 and 5 both show lock and go. The Int is
         * truncated by toByte, so 258 compares as 2 and shows the lock text.
         */
        private fun getBoxActionText(action: Int): Int {
            return if (action.toByte() == 2.toByte()) {
                ResourceIds14.action_lock
            } else if (action.toByte() == 1.toByte()) {
                ResourceIds14.box_action_open
            } else if (action.toByte() == 3.toByte()) {
                ResourceIds14.box_action_open
            } else if (action.toByte() == 4.toByte()) {
                ResourceIds14.action_lock_and_go
            } else if (action.toByte() == 5.toByte()) {
                ResourceIds14.action_lock_and_go
            } else -1
        }

        /**
         * This uses the same mapping as the keyturner text, including lock and go for both 4 and
         * 5, and -1 for anything else after byte truncation.
         */
        private fun getDoorActionText(action: Int): Int {
            return if (action.toByte() == 2.toByte()) {
                ResourceIds14.action_lock
            } else if (action.toByte() == 1.toByte()) {
                ResourceIds14.action_unlock
            } else if (action.toByte() == 3.toByte()) {
                ResourceIds14.action_open
            } else if (action.toByte() == 4.toByte()) {
                ResourceIds14.action_lock_and_go
            } else if (action.toByte() == 5.toByte()) {
                ResourceIds14.action_lock_and_go
            } else -1
        }

        /**
         * This compares the Int directly with no byte truncation, so 259 returns -1 here while the
         * box mapping would treat it as 3.
         */
        private fun getOpenerActionText(action: Int): Int {
            return if (action == 3) {
                ResourceIds14.opener_action_open
            } else if (action == 1) {
                ResourceIds14.opener_action_activate
            } else -1
        }

        /**
         * Only actions 1 to 5 after truncation to a byte have a text, and 4 and 5 share one. Every
         * other value returns -1.
         */
        private fun getKeyturnerActionText(action: Int): Int {
            return if (action.toByte() == 2.toByte()) {
                ResourceIds14.action_lock
            } else if (action.toByte() == 1.toByte()) {
                ResourceIds14.action_unlock
            } else if (action.toByte() == 3.toByte()) {
                ResourceIds14.action_open
            } else if (action.toByte() == 4.toByte()) {
                ResourceIds14.action_lock_and_go
            } else if (action.toByte() == 5.toByte()) {
                ResourceIds14.action_lock_and_go
            } else -1
        }
    }
}
