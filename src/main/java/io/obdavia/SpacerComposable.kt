package io.obdavia

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Empty space of the size [modifier] gives, between the parts of a Compose screen. */
@Composable
fun SpacerComposable(modifier: Modifier) {
    Spacer(modifier = modifier)
}

object SpacerComposable {
    @Composable
    fun spacer(modifier: Modifier) = SpacerComposable(modifier)
}
