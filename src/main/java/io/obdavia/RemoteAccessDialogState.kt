package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * The remote access upselling sheet: an image, a title, a message and one button. The sheet is
 * shown while [displayBottomSheet] is set; hiding it keeps the content for showing it again.
 */
data class RemoteAccessDialogState(
    @DrawableRes val image: Int,
    val title: TextValue,
    val message: TextValue,
    val buttonText: TextValue,
    val onButtonClick: () -> Unit,
    val displayBottomSheet: Boolean = true,
) {
    val isVisible: Boolean
        get() = displayBottomSheet
}

/** Shows a [RemoteAccessDialogState]; its button runs the state's action, dismissing runs [onDismiss]. */
@Composable
fun DialogHost(state: RemoteAccessDialogState, onDismiss: () -> Unit = {}) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Image(painter = painterResource(state.image), contentDescription = null) },
        title = { Text(context.getPlainString(state.title)) },
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text(context.getPlainString(state.message))
            }
        },
        confirmButton = {
            TextButton(onClick = state.onButtonClick) { Text(context.getPlainString(state.buttonText)) }
        },
    )
}
