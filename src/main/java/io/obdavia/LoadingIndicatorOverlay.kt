package io.obdavia

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * [content] with a round progress indicator over it while [inProgress]; nothing at all while not
 * [isDisplayed].
 */
@Composable
fun LoadingIndicatorOverlay(inProgress: Boolean, isDisplayed: Boolean, content: @Composable () -> Unit) {
    if (!isDisplayed) return
    Box(contentAlignment = Alignment.Center) {
        content()
        if (inProgress) {
            LoadingIndicator()
        }
    }
}
