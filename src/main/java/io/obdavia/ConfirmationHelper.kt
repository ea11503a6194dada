/*
 * Builds the text and Material dialogs for two cases: a feature limitation that blocks an
 * operation, and a lock action requested while the knob state reports a lifted handle.
 * checkAndShowPrompt is the gate. It returns true when the caller may go ahead. Otherwise it shows
 * the knob-lifted dialog, returns false and leaves the outcome to the ActionCallback. The message
 * builders map action byte codes 2, 4 and 5 to label resources and give an empty string for any
 * other code. The companion methods write fixed settings onto an Authorization, chosen by the knob
 * state.
 */
package io.obdavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.content.Context

/**
 * The message methods dereference context with !! and throw if it is null, while the dialog
 * methods skip showing anything instead.
 */
class ConfirmationHelper(var context: Context?) {
    /**
     * getFeatureMessage groups these triggers into message kinds; only the fob entries also depend
     * on the action byte.
     */
    enum class AuthType {
        AUTO_LOCK,
        FENCE_EXIT,
        FENCE_ENTER,
        BEACON_DISCOVERED,
        BEACON_TIMEOUT,
        LOCK_AFTER_AUTO_UNLOCK,
        SINGLE_PRESS,
        DOUBLE_PRESS,
        LEFT_SWIPE,
        RIGHT_SWIPE,
        FOB_ACTION_1,
        FOB_ACTION_2,
        FOB_ACTION_3,
        LEAVE_HOME,
        NIGHT_MODE,
        SCHEDULED_LOCK,
        KEYPAD_LOCK,
        KEYPAD_UNLOCK
    }

    interface AuthListener {
        fun onFeatureSelected(featureLimitation: AuthType, action: Byte?)
    }

    interface ActionCallback {
        fun onConfirm(action: Byte)
        fun onDismiss(action: Byte)
    }

    /**
     * isRetry is checked before the action code, so a retry always gets the retry label whatever
     * the action, and codes 4 and 5 share the lock-and-go label.
     */
    fun getActionMessage(action: Byte, isRetry: Boolean): String {
        return when {
            isRetry -> context!!.getString(LabelRes.knobLiftedRetryButton)
            action == 2.toByte() -> context!!.getString(LabelRes.knobLiftedLockButton)
            action == 4.toByte() || action == 5.toByte() -> context!!.getString(LabelRes.knobLiftedLockNGoButton)
            else -> ""
        }
    }

    /**
     * The when is used as an expression over AuthType, so it must cover every constant, and adding
     * one forces a new branch here. Fob actions go by the action byte: 2 gives the device-action
     * text, 3 the leave-home text, and null or any other value an empty message.
     */
    fun getFeatureMessage(featureLimitation: AuthType, action: Byte?): String {
        return when (featureLimitation) {
            AuthType.AUTO_LOCK -> context!!.getString(LabelRes.featureLimitationAutoLock)
            AuthType.FENCE_ENTER, AuthType.FENCE_EXIT, AuthType.BEACON_DISCOVERED, AuthType.BEACON_TIMEOUT, AuthType.LOCK_AFTER_AUTO_UNLOCK -> context!!.getString(LabelRes.featureLimitationAutoUnlock)
            AuthType.SINGLE_PRESS, AuthType.DOUBLE_PRESS, AuthType.LEFT_SWIPE, AuthType.RIGHT_SWIPE, AuthType.KEYPAD_UNLOCK -> context!!.getString(LabelRes.featureLimitationDeviceAction)
            AuthType.LEAVE_HOME -> context!!.getString(LabelRes.featureLimitationLeaveHome)
            AuthType.NIGHT_MODE -> context!!.getString(LabelRes.featureLimitationNightMode)
            AuthType.SCHEDULED_LOCK -> context!!.getString(LabelRes.featureLimitationScheduledLock)
            AuthType.KEYPAD_LOCK -> context!!.getString(LabelRes.featureLimitationKeypadLock)
            AuthType.FOB_ACTION_1, AuthType.FOB_ACTION_2, AuthType.FOB_ACTION_3 -> when (action) {
                2.toByte() -> context!!.getString(LabelRes.featureLimitationDeviceAction)
                3.toByte() -> context!!.getString(LabelRes.featureLimitationLeaveHome)
                else -> ""
            }
        }
    }

    fun getActionDescription(action: Byte): String {
        return when {
            action == 2.toByte() -> context!!.getString(LabelRes.knobLiftedLockMessage)
            action == 4.toByte() || action == 5.toByte() -> context!!.getString(LabelRes.knobLiftedLockNGoMessage)
            else -> ""
        }
    }

    /**
     * Does nothing when context is null. The dialog cannot be cancelled and has only a positive
     * button, so the listener is reached only through that button and gets back the same type and
     * action.
     */
    fun showFeatureDialog(featureLimitation: AuthType, action: Byte?, callback: AuthListener) {
        context?.let { ctx ->
            MaterialAlertDialogBuilder(ctx)
                .setTitle(ctx.getString(LabelRes.featureLimitationTitle))
                .setMessage(getFeatureMessage(featureLimitation, action))
                .setPositiveButton(ctx.getString(LabelRes.featureLimitationConfirm)) { _, _ ->
                    callback.onFeatureSelected(featureLimitation, action)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * These are the same three codes the knob-lifted message builders have labels for.
     */
    fun isConfirmableAction(action: Byte): Boolean {
        return action in listOf(
            2.toByte(),
            4.toByte(),
            5.toByte()
        )
    }

    fun isAuthLifted(auth: Authorization): Boolean {
        val knobState = auth.knobState
        return isLiftedKnob(knobState)
    }

    /**
     * Both the lever and the knob lifted states count as lifted; every other KnobState does not.
     */
    fun isLiftedKnob(knobState: KnobState): Boolean {
        return knobState == KnobState.LIFT_UP_HANDLE_LEVER || knobState == KnobState.LIFT_UP_HANDLE_KNOB
    }

    /**
     * Returns true when the caller may carry out the action at once. With a lifted knob and either
     * the session warning flag on or a retry, it returns false and the result arrives later
     * through callback. If context is null in that case, no dialog appears and neither callback
     * method runs, yet false is still returned.
     */
    fun checkAndShowPrompt(action: Byte, knobState: KnobState, isRetry: Boolean, callback: ActionCallback): Boolean {
        if (isLiftedKnob(knobState) && (App.getSessionState().isKnobWarningEnabled() || isRetry)) {
            context?.let { ctx ->
                val builder = MaterialAlertDialogBuilder(ctx)
                    .setTitle(ctx.getString(LabelRes.knobLiftedTitle))
                    .setMessage(getActionDescription(action))
                    .setPositiveButton(getActionMessage(action, isRetry)) { _, _ ->
                        callback.onConfirm(action)
                    }
                    .setNeutralButton(android.R.string.cancel) { _, _ ->
                        callback.onDismiss(action)
                    }

                // The don't-ask-again button is offered only on the first prompt. Choosing it
                // turns the session flag off before confirming, so later non-retry calls with a
                // lifted knob return true without a dialog.
                if (!isRetry) {
                    builder.setNegativeButton(getActionMessage(action, isRetry) + ctx.getString(LabelRes.knobLiftedDontAskAgainSuffix)) { _, _ ->
                        App.getSessionState().setKnobWarningEnabled(false)
                        callback.onConfirm(action)
                    }
                }
                builder.show()
            }
            return false
        }
        return true
    }

    companion object {
        /**
         * Mutates and returns the same auth. Lever sets both swipe actions (counter, setLockTimeout) to 1,
         * knob to 3, any other state to 0.
         */
        fun applyKnobState(auth: Authorization, knobState: KnobState): Authorization {
            when (knobState) {
                KnobState.LIFT_UP_HANDLE_LEVER -> {
                    auth.setCounter(1)
                    auth.setLockTimeout(1)
                }
                KnobState.LIFT_UP_HANDLE_KNOB -> {
                    auth.setCounter(3)
                    auth.setLockTimeout(3)
                }
                else -> {
                    auth.setCounter(0)
                    auth.setLockTimeout(0)
                }
            }
            return auth
        }

        /**
         * Writes the per-state settings and then passes auth through applyKnobState, so one call
         * sets both groups on the same object. Example: a lever state gives pin valid 2, lock
         * timeout value 0, level 1, speed 0 and serial 0, and then counter and lock timeout 1.
         */
        fun configureKnobState(auth: Authorization, knobState: KnobState): Authorization {
            when (knobState) {
                KnobState.LIFT_UP_HANDLE_LEVER -> {
                    auth.setPinValid(2)
                    auth.setLockTimeoutValue(0)
                    auth.setLevel(1)
                    auth.setSpeed(0)
                    auth.setSerial(0)
                }
                KnobState.LIFT_UP_HANDLE_KNOB -> {
                    auth.setPinValid(4)
                    auth.setLockTimeoutValue(0)
                    auth.setLevel(1)
                    auth.setSpeed(0)
                    auth.setSerial(0)
                }
                else -> {
                    auth.setPinValid(1)
                    auth.setLockTimeoutValue(5)
                    auth.setLevel(4)
                    auth.setSpeed(1)
                    auth.setSerial(2)
                }
            }
            return applyKnobState(auth, knobState)
        }
    }
}
