/*
 * Holds the content and selection callback for the keypad NFC mode options screen, with
 * hand-written equals, hashCode and toString over all five properties.
 */
package io.obdavia

class KeypadNfcModeOptionsScreenData(
    val title: TextResource?,
    val subtitle: TextResource,
    val optionCardsData: List<NfcModeOptionCardData>,
    val buttonsData: ButtonsData,
    val onOptionSelected: (id: Int) -> Unit,
) : ScreenData3 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeypadNfcModeOptionsScreenData) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (optionCardsData != other.optionCardsData) return false
        if (buttonsData != other.buttonsData) return false
        // Kotlin lambdas compare by identity, so two instances holding equal data but different
        // callback instances are unequal, and their hashCode usually differs too.
        if (onOptionSelected != other.onOptionSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + optionCardsData.hashCode()
        result = 31 * result + buttonsData.hashCode()
        result = 31 * result + onOptionSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "KeypadNfcModeOptionsScreenData(title=$title, subtitle=$subtitle, optionCardsData=$optionCardsData, buttonsData=$buttonsData, onOptionSelected=$onOptionSelected)"
    }
}
