package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

/**
 * The screen's top bar with its title; a back button shows only when onBackClick is given.
 */
@Composable
fun AppTopBar(@StringRes titleRes: Int, onBackClick: (() -> Unit)? = null) {
    Toolbar(titleRes = titleRes, showClose = onBackClick != null, onBack = onBackClick)
}

/**
 * The screen's main action: a setup button in the yellow style.
 */
@Composable
fun PrimaryButton(text: TextResource, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    SetupButton(text = text, enabled = enabled, style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND, modifier = modifier, onClick = onClick)
}

/**
 * A secondary action shown as a text link.
 */
@Composable
fun TextLinkButton(text: TextResource, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text = stringResource(text.resId, *text.args.map { it ?: "" }.toTypedArray()),
            color = colorResource(R.color.nuki_yellow)
        )
    }
}

/**
 * A round progress indicator: indeterminate without progress, else filled to progress (0 to 1).
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, progress: (() -> Float)? = null) {
    if (progress == null) {
        CircularProgressIndicator(modifier = modifier)
    } else {
        CircularProgressIndicator(progress = progress, modifier = modifier)
    }
}
