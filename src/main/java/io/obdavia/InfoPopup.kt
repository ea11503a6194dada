package io.obdavia

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * An information popup: a title, a text, a button that opens further information (onLinkClick)
 * and a close button; closing or dismissing it calls onDismiss.
 */
@Composable
fun InfoPopup(
    title: TextResource,
    text: TextResource,
    onLinkClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(context.formatSpanned(title).toString()) },
        text = { Text(context.formatSpanned(text).toAnnotatedString()) },
        confirmButton = {
            TextButton(onClick = onLinkClick) { Text(stringResource(R.string.learn_more)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) }
        },
    )
}
