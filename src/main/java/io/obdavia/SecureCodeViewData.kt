/*
 * Describes a screen for entering a security code. It has an optional repeat field, a
 * remember-code switch, hint texts, an optional bottom link, and a bottom button that is also
 * passed to the SecurePairingScreenData parent. Input is reported through the callbacks, so the
 * object holds no entered text. Equality, hash and string form are written out by hand over all
 * eleven fields, callbacks included.
 */
package io.obdavia

class SecureCodeViewData(
    val title: TextResource,
    val maxLength: Int,
    val rememberSecurityCode: Boolean,
    val onRememberSecurityCodeChange: (Boolean) -> Unit,
    val onPinFieldChange: (String) -> Unit,
    val onPinRepeatFieldChange: ((String, Boolean) -> Unit)?,
    val bottomLink: SecondaryButtonData?,
    val bottomButton: ButtonData,
    val enterPinHint: TextResource,
    val repeatPinHint: TextResource?,
    val showTopIconAndTitle: Boolean = true
) : SecurePairingScreenData(bottomButton) {

    /**
     * Callbacks are compared through their own equals, so two instances built with separate lambda
     * objects can compare unequal even when every other field matches. State held by the parent is
     * not compared beyond bottomButton.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecureCodeViewData) return false
        if (title != other.title) return false
        if (maxLength != other.maxLength) return false
        if (rememberSecurityCode != other.rememberSecurityCode) return false
        if (onRememberSecurityCodeChange != other.onRememberSecurityCodeChange) return false
        if (onPinFieldChange != other.onPinFieldChange) return false
        if (onPinRepeatFieldChange != other.onPinRepeatFieldChange) return false
        if (bottomLink != other.bottomLink) return false
        if (bottomButton != other.bottomButton) return false
        if (enterPinHint != other.enterPinHint) return false
        if (repeatPinHint != other.repeatPinHint) return false
        if (showTopIconAndTitle != other.showTopIconAndTitle) return false

        return true
    }

    /**
     * Hashes the same eleven fields as equals, in declaration order with the multiply-by-31 step
     * and 0 for each null optional field, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + maxLength.hashCode()
        result = result * 31 + rememberSecurityCode.hashCode()
        result = result * 31 + onRememberSecurityCodeChange.hashCode()
        result = result * 31 + onPinFieldChange.hashCode()
        result = result * 31 + (onPinRepeatFieldChange?.hashCode() ?: 0)
        result = result * 31 + (bottomLink?.hashCode() ?: 0)
        result = result * 31 + bottomButton.hashCode()
        result = result * 31 + enterPinHint.hashCode()
        result = result * 31 + (repeatPinHint?.hashCode() ?: 0)
        result = result * 31 + showTopIconAndTitle.hashCode()
        return result
    }

    /**
     * Lists all eleven fields in declaration order, the callbacks included.
     */
    override fun toString(): String {
        return "SecureCodeViewData(title=$title, maxLength=$maxLength, rememberSecurityCode=$rememberSecurityCode, onRememberSecurityCodeChange=$onRememberSecurityCodeChange, onPinFieldChange=$onPinFieldChange, onPinRepeatFieldChange=$onPinRepeatFieldChange, bottomLink=$bottomLink, bottomButton=$bottomButton, enterPinHint=$enterPinHint, repeatPinHint=$repeatPinHint, showTopIconAndTitle=$showTopIconAndTitle)"
    }
}
