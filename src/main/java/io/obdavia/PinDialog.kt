/*
 * Builds an AlertDialog of stacked number fields from a Config: the current PIN, a new PIN and its
 * repetition, each added only when the config asks for it, plus a remember checkbox. The positive
 * button checks every field. It then reports through the config's callbacks in a fixed order
 * (current PIN, new PIN, remember, accept) and dismisses. The two builders and the companion's
 * show functions only fill a Config. Their callbacks store the reported values in local variables,
 * which the accept callback reads after they were set.
 */
package io.obdavia

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/**
 * Asks for a device's security PIN: the current PIN, optionally a new one (with its repetition)
 * and whether the app should remember it. A PIN is accepted only when it has the configured
 * number of digits and both entries of a new PIN match.
 */
class PinDialog private constructor(private val context: Context, private val config: Config) {

    /** What a dialog asks for and whom it tells. Every listener may be left out. */
    class Config {
        /**
         * The defaults ask only for the current PIN, hide the digits, allow any length, stay
         * cancelable and do not offer to remember. A pinLength of 0 turns off both the length
         * check and the input filter.
         */
        var title: Int = R.string.security_pin_dialog_title
        var pinLength = 0
        var cancelable = true
        var hideInput = true
        var requireCurrentPin = true
        var requireNewPin = false
        var confirmNewPin = true
        var storePin = false
        /**
         * 0 means no saved PIN; any other value is written into the current-PIN field.
         */
        var savedPin = 0
        var vibrateOnError = false
        /**
         * Auto-submit needs a positive pinLength to have any effect.
         */
        var autoSubmit = false
        /**
         * The skip button appears only when this is true and onAlternative is set.
         */
        var alternativeAllowed = false
        var onAlternative: (() -> Unit)? = null
        var onCurrentPin: ((Int) -> Unit)? = null
        var onNewPin: ((Int) -> Unit)? = null
        var onRemember: ((Boolean) -> Unit)? = null
        /**
         * Gets the first field's value on every change, or 0 when the field is empty or not a
         * number.
         */
        var onDigitChanged: ((Int) -> Unit)? = null
        var onAccept: (() -> Unit)? = null
        var onCancel: (() -> Unit)? = null
        var onDismiss: (() -> Unit)? = null
    }

    fun build(): Dialog {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Fields are added in the order current, new, repeat. Validation and auto-submit use the
        // same order, so repeat is always last when present.
        val current = if (config.requireCurrentPin) field(layout, R.string.security_pin) else null
        val newPin = if (config.requireNewPin) field(layout, R.string.security_pin_admin_enter_hint) else null
        // The repetition field exists only when a new PIN is asked for and confirmNewPin is still
        // on.
        val repeat = if (config.requireNewPin && config.confirmNewPin) field(layout, R.string.security_pin_admin_repeat_hint) else null
        val remember = if (config.storePin) CheckBox(context).apply {
            setText(R.string.security_pin_remember)
            // The box starts checked, so the PIN is remembered unless the user clears it.
            isChecked = true
            layout.addView(this)
        } else null
        // The saved PIN is filled in before the watcher below is attached, so it does not trigger
        // onDigitChanged.
        if (config.savedPin != 0) current?.setText(config.savedPin.toString())
        (current ?: newPin)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                config.onDigitChanged?.invoke(s.toString().toIntOrNull() ?: 0)
            }
        })
        // Blocks a second acceptance, for example an auto-submit click and a button tap that both
        // arrive before the dismiss.
        var accepted = false
        // The positive button gets no listener here because AlertDialog would dismiss on any
        // click. Its real listener is set in onShow, where an invalid PIN can keep the dialog
        // open.
        val dialog = AlertDialog.Builder(context)
            .setTitle(config.title)
            .setView(layout)
            .setCancelable(config.cancelable)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { d, _ -> d.cancel() }
            .setOnCancelListener { config.onCancel?.invoke() }
            .setOnDismissListener { config.onDismiss?.invoke() }
            .apply { config.onAlternative?.takeIf { config.alternativeAllowed }?.let { alternative -> setNeutralButton(R.string.dialog_button_skip) { _, _ -> alternative() } } }
            .create()
        // getButton returns the button only once the dialog is shown, which is why the setup
        // happens here.
        dialog.setOnShowListener {
            val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // With auto-submit the last PIN field submits itself once it holds pinLength digits.
            if (config.autoSubmit && config.pinLength > 0) listOfNotNull(current, newPin, repeat).lastOrNull()?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The length filter stops the field at pinLength. With pinLength 6, typing the
                    // sixth digit clicks OK, and deleting a digit and typing it again clicks once
                    // more.
                    if (s?.length == config.pinLength) positive.performClick()
                }
            })
            positive.setOnClickListener {
                val fields = listOfNotNull(current, newPin, repeat)
                // Only the first failing field gets the error, so later fields are checked once it
                // is fixed. With pinLength 6, an entry of "1234" fails and the message names 6.
                val invalid = fields.firstOrNull { !isValid(it.text.toString()) }
                if (invalid != null) {
                    reject(invalid, context.getString(R.string.error_security_pin_too_short, config.pinLength.toString()))
                    return@setOnClickListener
                }
                // repeat exists only together with newPin, so the non-null assertion holds. The
                // entries are compared as text, so with pinLength 0, "0123" and "123" do not
                // match.
                if (repeat != null && repeat.text.toString() != newPin!!.text.toString()) {
                    reject(repeat, context.getString(R.string.error_security_pin_mismatch, ""))
                    return@setOnClickListener
                }
                if (accepted) return@setOnClickListener
                accepted = true
                // toInt cannot fail here, because isValid already required toIntOrNull to succeed.
                // Leading zeros are lost: "0042" is reported as 42.
                current?.let { config.onCurrentPin?.invoke(it.text.toString().toInt()) }
                newPin?.let { config.onNewPin?.invoke(it.text.toString().toInt()) }
                // Without the checkbox, false is reported.
                config.onRemember?.invoke(remember?.isChecked ?: false)
                config.onAccept?.invoke()
                // dismiss runs onDismiss but not onCancel; onCancel comes only from the negative
                // button or from cancelling the dialog.
                dialog.dismiss()
            }
        }
        return dialog
    }

    /**
     * The text must be digits only and fit in an Int, so "99999999999" fails. When pinLength is
     * positive, it must also be exactly that long.
     */
    private fun isValid(pin: String): Boolean =
        pin.isNotEmpty() && pin.all { it.isDigit() } && pin.toIntOrNull() != null && (config.pinLength <= 0 || pin.length == config.pinLength)

    private fun reject(field: EditText, message: String) {
        field.error = message
        if (config.vibrateOnError) field.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    private fun field(layout: LinearLayout, hint: Int): EditText = EditText(context).apply {
        setHint(hint)
        // With hideInput the digits are masked as a numeric password.
        inputType = InputType.TYPE_CLASS_NUMBER or
            (if (config.hideInput) InputType.TYPE_NUMBER_VARIATION_PASSWORD else 0)
        if (config.pinLength > 0) filters = arrayOf(InputFilter.LengthFilter(config.pinLength))
        layout.addView(this)
    }

    /** Answer of [show] with a mac address: trustState is 1 when the PIN is to be remembered. */
    interface Callback {
        fun onCanceled()
        fun onPinConfirmed(trustState: Int, pin: Int, remember: Boolean)
    }

    /** Answer of [showPinEntry]: oldPin is 0 unless a PIN change was asked for. */
    interface PinCallback {
        fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean)
        fun onCanceled()
    }

    /** Answer of [show] with a saved PIN; each method is optional. */
    interface Listener {
        fun onCanceled() {}
        fun onDonePressed(oldPin: Int, newPin: Int, remember: Boolean) {}
        fun onPinEntered(pin: Int, newPin: SessionKey, storeOnNuki: Boolean) {}
    }

    fun interface OnPinEnteredListener {
        fun onPinEntered(pin: Int)
    }

    /** Builds a one-PIN dialog; the PIN is reported entered, changed and (if remembered) stored. */
    class PinDialogBuilder(private val context: Context?) {
        /**
         * Settings collect here until build, which replaces its PIN, remember and accept
         * callbacks.
         */
        private val config = Config()
        private var onEntered: OnPinEnteredListener? = null
        private var onChanged: OnPinEnteredListener? = null
        private var onStored: OnPinEnteredListener? = null
        private var onRejected: OnPinEnteredListener? = null
        private var onFinished: Runnable? = null
        private var onLoadingStart: (() -> Unit)? = null
        private var onLoadingStop: (() -> Unit)? = null

        fun setPinLength(length: Int) = apply { config.pinLength = length }
        fun setHideInput(hide: Boolean) = apply { config.hideInput = hide }
        /**
         * The inverse of setHideInput; whichever of the two is called last wins.
         */
        fun setShowPin(show: Boolean) = apply { config.hideInput = !show }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }
        fun setShowKeypad(show: Boolean) = apply { }
        /**
         * Confirm mode swaps the current-PIN field for a new PIN and its repetition, so only
         * onNewPin fires.
         */
        fun setConfirmPin(confirm: Boolean) = apply {
            config.requireCurrentPin = !confirm
            config.requireNewPin = confirm
        }
        fun setStorePin(store: Boolean) = apply { config.storePin = store }
        fun setAutoSubmit(submit: Boolean) = apply { config.autoSubmit = submit }
        fun setOnCancelListener(listener: Runnable) = apply { config.onCancel = { listener.run() } }
        fun setAlternativeAllowed(allowed: Boolean) = apply { config.alternativeAllowed = allowed }
        fun setOnAlternativeListener(listener: Runnable) = apply { config.onAlternative = { listener.run() } }
        fun setOnPinEnteredListener(listener: OnPinEnteredListener) = apply { onEntered = listener }
        fun setOnPinChangedListener(listener: OnPinEnteredListener) = apply { onChanged = listener }
        fun setOnPinStoredListener(listener: OnPinEnteredListener) = apply { onStored = listener }
        fun setOnFinishedListener(listener: Runnable) = apply { onFinished = listener }
        fun setOnPinEntered(listener: (Int) -> Unit) = apply { onEntered = OnPinEnteredListener(listener) }
        fun setOnPinRejected(listener: (Int) -> Unit) = apply { onRejected = OnPinEnteredListener(listener) }
        fun setOnPinLoadingStart(listener: () -> Unit) = apply { onLoadingStart = listener }
        fun setOnPinLoadingStop(listener: () -> Unit) = apply { onLoadingStop = listener }

        fun build(): Dialog {
            var pin = 0
            var remember = false
            // Setting a rejected listener turns the checkbox on, because the checkbox state
            // decides between the stored and the rejected listener.
            config.storePin = config.storePin || onRejected != null
            // Exactly one of the two PIN fields exists for this builder, so pin always holds that
            // field's value.
            config.onCurrentPin = { pin = it }
            config.onNewPin = { pin = it }
            config.onRemember = { remember = it }
            // This runs after the PIN and remember callbacks, so pin and remember are already set.
            // It then calls, in order: loading start, entered, changed, stored or rejected,
            // finished, loading stop.
            config.onAccept = {
                onLoadingStart?.invoke()
                onEntered?.onPinEntered(pin)
                onChanged?.onPinEntered(pin)
                if (remember) onStored?.onPinEntered(pin) else onRejected?.onPinEntered(pin)
                onFinished?.run()
                onLoadingStop?.invoke()
            }
            return PinDialog(context!!, config).build()
        }
    }

    /** Builds a dialog asking for the current PIN and/or a new PIN, each reported on its own. */
    class Builder(private val context: Context?) {
        /**
         * The current PIN is off until it is set. A Builder with neither flag builds a dialog with
         * no fields, whose OK accepts at once.
         */
        private val config = Config().apply { requireCurrentPin = false }
        private var onSubmit: (() -> Unit)? = null
        private var onConfirm: ((Int) -> Unit)? = null

        /**
         * A null title keeps the default one.
         */
        fun setTitle(title: Int?) = apply { if (title != null) config.title = title }
        fun setPinLength(length: Int) = apply { config.pinLength = length }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }
        fun setShowKeypad(show: Boolean) = apply { }
        fun setIsPinRequired(required: Boolean) = apply { config.requireCurrentPin = required }
        fun setRequireCurrentPin(required: Boolean) = apply { config.requireCurrentPin = required }
        fun setRequireNewPin(required: Boolean) = apply { config.requireNewPin = required }
        fun setOnCurrentPinListener(listener: (Int) -> Unit) = apply { config.onCurrentPin = listener }
        fun setOnNewPinListener(listener: (Int) -> Unit) = apply { config.onNewPin = listener }
        /**
         * Accept listeners add up: each call is chained after the earlier ones.
         */
        fun setOnAcceptListener(listener: () -> Unit) = apply { config.onAccept = chain(config.onAccept, listener) }
        fun setOnSubmitListener(listener: () -> Unit) = apply { onSubmit = listener }
        fun setOnConfirm(listener: (Int) -> Unit) = apply { onConfirm = listener }
        fun setOnDigitChanged(listener: (Int) -> Unit) = apply { config.onDigitChanged = listener }
        fun setOnDismissListener(listener: () -> Unit) = apply { config.onDismiss = listener }
        fun setOnDismiss(listener: () -> Unit) = apply { config.onDismiss = listener }

        fun build(): Dialog {
            val confirm = onConfirm
            if (confirm != null) {
                val pinListener = config.onCurrentPin
                // onConfirm runs after any current-PIN listener and only when the PIN is accepted.
                config.onCurrentPin = { pinListener?.invoke(it); confirm(it) }
            }
            // The submit listener is chained at build time, so it runs after every accept listener
            // whatever order the setters were called in.
            onSubmit?.let { config.onAccept = chain(config.onAccept, it) }
            return PinDialog(context!!, config).build()
        }

        private fun chain(first: (() -> Unit)?, second: () -> Unit): () -> Unit = { first?.invoke(); second() }
    }

    companion object {
        /** Asks for the device's PIN; mac and identifier name the device the PIN belongs to. */
        @JvmStatic
        fun show(activity: Activity?, cancelable: Boolean, mac: String?, identifier: Any?, callback: Callback) {
            // A missing or finishing activity shows nothing and calls neither callback method.
            if (activity == null || activity.isFinishing) return
            var pin = 0
            var remember = false
            val config = Config().apply {
                this.cancelable = cancelable
                storePin = true
                onCurrentPin = { pin = it }
                onRemember = { remember = it }
                // onAccept runs last, so remember already holds the checkbox state when trustState
                // is derived from it.
                onAccept = { callback.onPinConfirmed(if (remember) 1 else 0, pin, remember) }
                onCancel = { callback.onCanceled() }
            }
            PinDialog(activity, config).build().show()
        }

        /** Asks for the PIN, prefilled with savedPin when one is known (0 for none). */
        @JvmStatic
        fun show(context: Context?, cancelable: Boolean, vibrateOnError: Boolean, savedPin: Int, listener: Listener) {
            // A finishing activity, or a null context, shows nothing.
            if (context == null || (context is Activity && context.isFinishing)) return
            var pin = 0
            var remember = false
            val config = Config().apply {
                this.cancelable = cancelable
                this.vibrateOnError = vibrateOnError
                this.savedPin = savedPin
                storePin = true
                onCurrentPin = { pin = it }
                onRemember = { remember = it }
                // onDonePressed gets savedPin as the old PIN. The key type follows the number of
                // digits that remain: "1234" gives ShortPin and "123456" gives LongPin, while
                // "0123" becomes 123 and so ShortPin("123").
                onAccept = {
                    listener.onDonePressed(savedPin, pin, remember)
                    val key: SessionKey = if (pin.toString().length <= 4) ShortPin(pin.toString()) else LongPin(pin.toString())
                    listener.onPinEntered(pin, key, remember)
                }
                onCancel = { listener.onCanceled() }
            }
            PinDialog(context, config).build().show()
        }

        /** Asks again after the device refused the PIN: a PIN of the length the device needs. */
        @JvmStatic
        fun show(context: Context?, cancelable: Boolean, vibrateOnError: Boolean, badPin: BadPinDialogData, listener: Listener) {
            if (context == null || (context is Activity && context.isFinishing)) return
            var pin = 0
            var remember = false
            val config = Config().apply {
                title = R.string.dialog_title_wrong_security_pin
                // The field's length check and input filter follow the device's required length.
                pinLength = badPin.requiredPinLength
                this.cancelable = cancelable
                this.vibrateOnError = vibrateOnError
                storePin = true
                onCurrentPin = { pin = it }
                onRemember = { remember = it }
                // Zeros are padded back to the required length: with length 4, "0042" arrives as
                // 42 and becomes ShortPin("0042"). A required length above 4 gives LongPin.
                onAccept = {
                    val key: SessionKey = if (badPin.requiredPinLength <= 4) ShortPin(pin.toString().padStart(badPin.requiredPinLength, '0'))
                        else LongPin(pin.toString().padStart(badPin.requiredPinLength, '0'))
                    listener.onPinEntered(pin, key, remember)
                }
                onCancel = { listener.onCanceled() }
            }
            PinDialog(context, config).build().show()
        }

        /**
         * Asks for a PIN of the given length; changePin asks for the old and a new PIN, wrongPin
         * tells the user that the last PIN was refused.
         */
        @JvmStatic
        fun showPinEntry(activity: Activity?, changePin: Boolean, wrongPin: Boolean, length: Int, callback: PinCallback) {
            if (activity == null || activity.isFinishing) return
            var oldPin = 0
            var newPin = 0
            var remember = false
            val config = Config().apply {
                if (wrongPin) title = R.string.dialog_title_wrong_security_pin
                pinLength = length
                storePin = true
                requireNewPin = changePin
                // Without a change, the single field is the PIN itself and goes to newPin while
                // oldPin stays 0. With a change, the first field is the old PIN.
                onCurrentPin = { if (changePin) oldPin = it else newPin = it }
                onNewPin = { newPin = it }
                onRemember = { remember = it }
                onAccept = { callback.onPinEntered(oldPin, newPin, remember) }
                onCancel = { callback.onCanceled() }
            }
            PinDialog(activity, config).build().show()
        }
    }
}
