package io.obdavia

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * A dialog with a help message, a button that opens further help and a cancel button; cancelling
 * or dismissing it calls onDismiss.
 */
@Composable
fun HelpDialog(
    message: TextResource,
    helpButton: TextResource,
    onHelp: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(context.formatSpanned(message).toAnnotatedString()) },
        confirmButton = {
            TextButton(onClick = onHelp) { Text(context.formatSpanned(helpButton).toString()) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
    )
}
