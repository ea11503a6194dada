/*
 * Holds keyboard settings in which Unspecified or null means "not set". The getResolved methods
 * and isAutoCorrectEnabled turn those into concrete defaults, and toImeOptions combines them into
 * ImeOptions. equals and hashCode compare the stored values, not the resolved ones, so
 * KeyboardOptions() and KeyboardOptions(keyboardType = KeyboardType.Text) are unequal even though
 * both resolve to Text.
 */
package io.obdavia

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PlatformImeOptions
import androidx.compose.ui.text.intl.LocaleList

class KeyboardOptions(
    val capitalization: KeyboardCapitalization = KeyboardCapitalization.Unspecified,
    private val autoCorrectEnabled: Boolean? = null,
    val keyboardType: KeyboardType = KeyboardType.Unspecified,
    val imeAction: ImeAction = ImeAction.Unspecified,

    val platformImeOptions: PlatformImeOptions? = null,

    val showKeyboardOnFocus: Boolean? = null,
    val hintLocales: LocaleList? = null
) {
    /**
     * A null setting means auto-correct is on.
     */
    fun isAutoCorrectEnabled() = autoCorrectEnabled ?: true

    fun getResolvedCapitalization() = if (capitalization == KeyboardCapitalization.Unspecified) KeyboardCapitalization.None else capitalization

    fun getResolvedKeyboardType() = if (keyboardType == KeyboardType.Unspecified) KeyboardType.Text else keyboardType

    fun getResolvedImeAction() = if (imeAction == ImeAction.Unspecified) ImeAction.Default else imeAction

    /**
     * Without explicit locales, the current locale list is used at the time of the call.
     */
    fun getResolvedHintLocales() = hintLocales ?: LocaleList.current

    /**
     * platformImeOptions is passed through as the stored value.
     */
    fun toImeOptions(singleLine: Boolean): ImeOptions = ImeOptions(
        singleLine = singleLine,
        capitalization = getResolvedCapitalization(),
        autoCorrect = isAutoCorrectEnabled(),
        keyboardType = getResolvedKeyboardType(),
        imeAction = getResolvedImeAction(),
        platformImeOptions = platformImeOptions,
        hintLocales = getResolvedHintLocales(),
    )

    /**
     * Compares all seven stored properties, including showKeyboardOnFocus, which toImeOptions
     * never uses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyboardOptions) return false

        if (capitalization != other.capitalization) return false
        if (autoCorrectEnabled != other.autoCorrectEnabled) return false
        if (keyboardType != other.keyboardType) return false
        if (imeAction != other.imeAction) return false
        if (platformImeOptions != other.platformImeOptions) return false
        if (showKeyboardOnFocus != other.showKeyboardOnFocus) return false
        if (hintLocales != other.hintLocales) return false

        return true
    }

    /**
     * Combines the same seven properties as equals with factor 31, and null ones add 0, so equal
     * options always hash alike.
     */
    override fun hashCode(): Int {
        var result = capitalization.hashCode()
        result = 31 * result + (autoCorrectEnabled?.hashCode() ?: 0)
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        result = 31 * result + (platformImeOptions?.hashCode() ?: 0)
        result = 31 * result + (showKeyboardOnFocus?.hashCode() ?: 0)
        result = 31 * result + (hintLocales?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KeyboardOptions(" +
                "capitalization=$capitalization, " +
                "autoCorrectEnabled=$autoCorrectEnabled, " +
                "keyboardType=$keyboardType, " +
                "imeAction=$imeAction, " +
                "platformImeOptions=$platformImeOptions, " +
                "showKeyboardOnFocus=$showKeyboardOnFocus, " +
                "hintLocales=$hintLocales)"
    }

    companion object {
        /**
         * All settings are unset, so they resolve to no capitalization, auto-correct on, the Text
         * keyboard and the Default action.
         */
        val Default = KeyboardOptions()

        /**
         * Turns auto-correct off and asks for a password keyboard.
         */
        val NoAutoCorrect = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Password)
    }
}
