package io.obdavia

/** The keypad's NFC app-mode instructions: a title, the numbered steps, a video and the buttons. */
data class KeypadNfcData(
    val title: TextResource,
    val steps: List<TextResource>,
    val video: ImageBlock,
    val buttons: ButtonsData,
)
