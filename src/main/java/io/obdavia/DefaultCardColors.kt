package io.obdavia

import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The colours of the app's plain cards: Material's card colours on the theme's surface colour. */
@Composable
fun defaultCardColors(): CardColors =
    CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
