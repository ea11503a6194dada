package io.obdavia

/**
 * A button of the setup screens: its text (and a hint below it), whether it is enabled, shows
 * progress or is shown at all, its colours and what a tap does (see SetupButtonColoredFromData).
 */
data class ButtonState(
    val text: TextResource,
    val enabled: Boolean = true,
    val loading: Boolean = false,
    val style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
    val hint: TextResource? = null,
    val visible: Boolean = true,
    val onClick: () -> Unit = {},
    /** The test tag of the button; none when null. */
    val testTag: String? = null,
)

/** The name some screens use for [ButtonState]. */
typealias ButtonResource = ButtonState
