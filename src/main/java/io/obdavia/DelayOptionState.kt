package io.obdavia

import androidx.compose.ui.graphics.Color

/** One row of a [UiSection]: a label and its value, the value tinted when a colour is given. */
data class DelayOptionState(
    val title: TextValue,
    val description: TextValue,
    val descriptionColorFilter: Color? = null,
)
