package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The colour of the divider lines between and around items. */
val DividerColor: Color
    @Composable get() = colorResource(R.color.divider)
