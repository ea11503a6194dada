package io.obdavia

/**
 * The keypad's smart home mode instructions: a title, an optional subtitle and image, a
 * description, the numbered steps, a hint below them and the buttons.
 */
data class KeypadNfcSmartHomeModeInstructionsData(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val image: ImageBlock? = null,
    val description: TextValue,
    val steps: List<TextResource>,
    val hint: TextResource,
    val buttons: ButtonsData,
)
