package io.obdavia

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.input.PlatformImeOptions

/**
 * The IME options for configuring the IME.
 *
 * @property singleLine Whether the keyboard should operate in single line mode
 * @property capitalization Attribute for keyboard capitalization
 * @property autoCorrect Whether to do auto correction
 * @property keyboardType The keyboard type to be used in text editor
 * @property imeAction Designates an action to be supplied to the IME.
 * @property platformImeOptions The platform input options for configuring the IME.
 * @property hintLocales The locales hinting the language of the content.
 */
class ImeOptions(
    val singleLine: Boolean = false,
    val capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    val autoCorrect: Boolean = true,
    val keyboardType: KeyboardType = KeyboardType.Text,
    val imeAction: ImeAction = ImeAction.Default,
    val platformImeOptions: PlatformImeOptions? = null,
    val hintLocales: LocaleList = LocaleList.Empty,
) {
    /**
     * Default equals a freshly built ImeOptions(), since equality is by value, not identity.
     */
    companion object {
        /**
         * Default ImeOptions
         */
        val Default = ImeOptions()
    }

    /**
     * Value equality over all seven constructor properties. A property added to the constructor
     * must also be added here, to hashCode and to toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImeOptions) return false

        if (singleLine != other.singleLine) return false
        if (capitalization != other.capitalization) return false
        if (autoCorrect != other.autoCorrect) return false
        if (keyboardType != other.keyboardType) return false
        if (imeAction != other.imeAction) return false
        if (platformImeOptions != other.platformImeOptions) return false
        if (hintLocales != other.hintLocales) return false
        return true
    }

    /**
     * Combines the same fields as equals with the multiply-by-31 scheme, so equal options hash
     * alike. A null platformImeOptions contributes 0.
     */
    override fun hashCode(): Int {
        var result = singleLine.hashCode()
        result = 31 * result + capitalization.hashCode()
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        result = 31 * result + (platformImeOptions?.hashCode() ?: 0)
        result = 31 * result + hintLocales.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImeOptions(singleLine=$singleLine, capitalization=$capitalization, " +
            "autoCorrect=$autoCorrect, keyboardType=$keyboardType, imeAction=$imeAction, " +
            "platformImeOptions=$platformImeOptions, hintLocales=$hintLocales)"
    }
}
