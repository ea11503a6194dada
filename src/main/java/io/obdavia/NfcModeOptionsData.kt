package io.obdavia

/**
 * The NFC mode choice screen: an optional headline, the text below it, the option cards, the
 * buttons and what happens when the card at an index is picked.
 */
data class NfcModeOptionsData(
    val title: TextResource?,
    val subtitle: TextResource,
    val options: List<NfcModeOptionCardData>,
    val buttonState: ButtonsData,
    val onOptionSelect: (Int) -> Unit,
) : ScreenData3 {
    /** The screen shows the subtitle as its description. */
    val description: TextResource get() = subtitle

    val buttons: ButtonsData get() = buttonState

    fun onOptionSelected(index: Int) = onOptionSelect(index)
}
