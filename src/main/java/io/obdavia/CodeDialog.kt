package io.obdavia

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
import io.obdavia.viewmodel.ShareInviteCodeViewModel

/**
 * The share-code screen's remote access sheet: its image, title and description, with the
 * remove-access button (also run when the sheet is dismissed) and the back-to-Go button.
 * [onCopy] is the screen's copy-code action; the sheet shows no code, so nothing here calls it.
 */
@Composable
fun CodeDialog(data: ShareInviteCodeViewModel.BottomSheetState, onCopy: (String) -> Unit) {
    val context = LocalContext.current
    val description = context.getPlainString(data.description)
    AlertDialog(
        onDismissRequest = data.onRemoveAccess,
        icon = { Image(painter = painterResource(data.imageId), contentDescription = null) },
        title = { Text(context.getPlainString(data.title)) },
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text(description)
            }
        },
        confirmButton = {
            TextButton(onClick = data.onGoBackToGo) { Text(context.getPlainString(data.goBackToGoText)) }
        },
        dismissButton = {
            TextButton(onClick = data.onRemoveAccess) { Text(context.getPlainString(data.removeAccessButtonText)) }
        },
    )
}
