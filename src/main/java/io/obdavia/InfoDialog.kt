package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A dialog that shows [message]; its OK button and a dismiss both call [onDismiss]. */
@Composable
fun InfoDialog(onDismiss: () -> Unit, @StringRes message: Int) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        text = { Text(stringResource(message)) },
    )
}
