package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The top bar of a screen shown over another: its title and a close button, whose press goes to
 * onCloseClick.
 */
@Composable
fun NavigationTopBar(
    @StringRes titleRes: Int,
    onCloseClick: () -> Unit,
    contentColor: Color,
) {
    Toolbar(titleRes = titleRes, onBack = onCloseClick, elevated = true, iconTint = contentColor)
}
