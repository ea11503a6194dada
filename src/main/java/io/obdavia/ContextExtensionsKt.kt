/*
 * Adds Context helpers that pick a platform API by SDK level, query system state, read assets and
 * show alert dialogs. The two dialog helpers take a data object and add a button only for each
 * text that is present. Each button's click runs that object's callbacks or actions. No helper
 * keeps state between calls; each acts on the receiver context alone.
 */
package io.obdavia

import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Activity

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import java.io.IOException

fun Context.isLocationEnabled2(): Boolean {
    // On API 28 and later the LocationManager answers directly. Older versions read the secure
    // LOCATION_MODE setting, defaulting to off when it is absent, so any other mode counts as
    // enabled.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        (this.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
    } else {
        Settings.Secure.getInt(
            this.contentResolver,
            Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_OFF
        ) != Settings.Secure.LOCATION_MODE_OFF
    }
}

// Walks down the chain of context wrappers until the host context is found.
internal fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun Context.vibrateShort() {
    val vibrator = getSystemService(Vibrator::class.java)
    // A null vibrator service skips vibration silently.
    vibrator?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            it.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
        } else {
            // Below API 29 a fixed 100 ms vibration replaces the predefined click effect.
            @Suppress("DEPRECATION")
            it.vibrate(100)
        }
    }
}

fun Context.vibratePattern() {
    val vibrator = getSystemService(Vibrator::class.java)
    vibrator?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            it.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK))
        } else {
            // The pattern waits 0 ms, vibrates 75, pauses 75 and vibrates 75; repeat index -1
            // plays it once.
            @Suppress("DEPRECATION")
            it.vibrate(longArrayOf(0, 75, 75, 75), -1)
        }
    }
}

fun Context.hasPermission(permission: String): Boolean {
    // Any result other than PERMISSION_GRANTED, such as denied, returns false.
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

// Returns null when the asset cannot be read.
fun Context.readAssetText(fileName: String): String? {
    return try {
        // The use block closes the reader even if readText throws; the whole asset is held in
        // memory as one string.
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (_: IOException) {
        // Only IOException maps to null; other exceptions propagate.
        null
    }
}

fun Context.showDialog(dialogData: DialogData, cancelable: Boolean) {
    MaterialAlertDialogBuilder(this)
        .setTitle(
            when (val it = dialogData.title) {
                is PlainText -> it.text
                is TextResource -> "${getString(it.resId)}"
                // A null title leaves the dialog without a title.
                null -> null
            }
        )
        .setMessage(HtmlTextHelper.resolve(this, dialogData.message))
        .apply {
            // This decides whether a back press or an outside touch may dismiss the dialog.
            if (cancelable) setCancelable(true) else setCancelable(false)
        }
        .setPositiveButton(HtmlTextHelper.resolve(this, dialogData.positiveButtonText)) { di, i ->
            dialogData.actionCallback?.onPositive()
            // On every positive click the callback runs first, then the function property.
            dialogData.actionPositiveFunction.invoke()
        }.apply {
            // The negative button is added only when its text is non-null.
            dialogData.negativeButtonText?.let {
                setNegativeButton(HtmlTextHelper.resolve(this@showDialog, it)) { di, i ->
                    dialogData.actionCallback?.onNegative()
                    dialogData.actionNegativeFunction.invoke()
                }
            }
        }
        .apply {
            dialogData.neutralButton?.let {
                setNeutralButton(HtmlTextHelper.resolve(this@showDialog, it)) { di, i ->
                    dialogData.actionCallback?.onNeutral()
                    dialogData.actionNeutralFunction.invoke()
                }
            }
        }
        .setOnCancelListener {
            // A cancel is reported as a neutral action, so the neutral handlers also run when a
            // cancelable dialog is dismissed without a button.
            dialogData.actionCallback?.onNeutral()
            dialogData.actionNeutralFunction.invoke()
        }
        .show()
}

fun Context.showErrorDialog(errorDialogData: ErrorDialogData) {
    DialogBuilder(this).apply {
        setCancelable(false)
        setSecondaryCount(errorDialogData.analyticsEvent?.secondaryCount)
        setPrimaryCount(errorDialogData.analyticsEvent?.primaryCount)
        errorDialogData.positiveButtonText?.let {
            // Each button dismisses the dialog before running its action.
            setPositiveButton(it) { di, i ->
                di.dismiss()
                errorDialogData.positiveAction.invoke()
            }
        }
        errorDialogData.negativeButtonText?.let {
            setNegativeButton(it) { di, i ->
                di.dismiss()
                errorDialogData.negativeAction.invoke()
            }
        }
        // A missing message or title is simply not set.
        errorDialogData.message?.run { setMessage(this) }
        errorDialogData.title?.run { setTitle(this) }
        create().show()
    }
}
