package io.obdavia

/** The button at the bottom of a screen: a [ButtonData], as the screens that name it build it. */
typealias BottomButton = ButtonData

/** A [ButtonData] from the bottom button's names: [secondaryText] is the action text shown with it. */
fun BottomButton(
    text: TextValue,
    enabled: Boolean = true,
    status: ProgressStatus? = null,
    secondaryText: TextResource? = null,
    onClick: () -> Unit = {},
): BottomButton = ButtonData(text = text, isEnabled = enabled, status = status, action = secondaryText, onClick = onClick)
