package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The app's accent colour (progress indicators, highlights). */
val AccentColor: Color
    @Composable get() = colorResource(R.color.accent)

/** The colour of secondary, less prominent text. */
val SecondaryTextColor: Color
    @Composable get() = colorResource(R.color.text_secondary)
