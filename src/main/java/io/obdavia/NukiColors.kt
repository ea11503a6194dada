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
