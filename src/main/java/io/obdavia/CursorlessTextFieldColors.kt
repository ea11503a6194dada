package io.obdavia

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of a text field that shows no cursor: Material's defaults with a transparent cursor. */
@Composable
fun cursorlessTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    cursorColor = Color.Transparent,
)
