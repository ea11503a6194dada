package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The colour of clickable link texts, the same in every theme. */
val HighlightColor: Color
    @Composable get() = colorResource(R.color.highlight_color)
