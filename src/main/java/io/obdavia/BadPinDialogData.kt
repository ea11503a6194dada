/*
 * Holds the PIN length to require and the callbacks for an entered or cancelled PIN.
 */
package io.obdavia

data class BadPinDialogData(
    val requiredPinLength: Int,
    val onPinEnteredAction: Function2<SessionKey, Boolean, Unit>,
    val onCancelledAction: Function0<Unit>,
)
