package io.obdavia

import androidx.compose.ui.graphics.Color

/** The app's palette for Compose screens (the same values as res/values/colors.xml). */
object NukiColors {
    private val WHITE = Color(0xFFFFFFFF)
    private val PRIMARY = Color(0xFFFFC107)
    private val DEFAULT = Color(0xFF616161)

    fun white(): Color = WHITE

    fun primary(): Color = PRIMARY

    fun defaultColor(): Color = DEFAULT
}

/** The colour of progress indicators: the app's primary yellow. */
val ProgressColor: Color = NukiColors.primary()

/** The colour of error icons: the app's red (res/values/colors.xml "error"). */
val ErrorColor: Color = Color(0xFFD32F2F)

/** The colour of warning icons: the app's orange (res/values/colors.xml "status_warning"). */
val WarningColor: Color = Color(0xFFF57C00)

/** The colour of secondary detail lines (res/values/colors.xml "text_secondary"). */
val DetailTextColor: Color = Color(0xFF757575)
