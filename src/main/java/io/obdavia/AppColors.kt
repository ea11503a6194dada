package io.obdavia

/**
 * Colour resources of the app's sheets, warning notices (their background, text and ripple
 * border) and sidebar menu entries (accent and default).
 */
object AppColors {
    @JvmField val sheetBackground = R.color.sheet_background
    @JvmField val warningBackground = R.color.warning_background
    @JvmField val warningText = R.color.warning_text
    @JvmField val warningBorder = R.color.warning_border
    @JvmField val menuAccentColor = R.color.menu_accent_color
    @JvmField val menuDefaultColor = R.color.menu_default_color
}
