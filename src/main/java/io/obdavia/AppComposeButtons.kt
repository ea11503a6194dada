package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

/**
 * The screen's top bar with its title; a close button shows when onBackClick is given (or when
 * asked for), a back button when asked for. Without onBackClick, a given navController goes back.
 * In an error state the bar takes the error colour.
 */
@Composable
fun AppTopBar(
    @StringRes titleRes: Int,
    onBackClick: (() -> Unit)? = null,
    showBackButton: Boolean = false,
    showCloseButton: Boolean = onBackClick != null,
    isErrorState: Boolean = false,
    navController: NavController? = null,
) {
    Toolbar(
        titleRes = titleRes,
        showClose = showCloseButton,
        showBack = showBackButton,
        onBack = onBackClick ?: navController?.let { controller -> { controller.popBackStack(); Unit } },
        backgroundColor = if (isErrorState) colorResource(R.color.error) else AppTheme.colors.toolbarBackgroundColor,
    )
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
