package io.obdavia

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colour of the app's progress bars: the theme's primary colour. */
val ProgressIndicatorColor: Color
    @Composable get() = MaterialTheme.colorScheme.primary
