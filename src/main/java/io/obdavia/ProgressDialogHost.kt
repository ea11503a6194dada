/*
 * Shows a progress dialog with the props' message; neither a back press nor an outside tap closes
 * it, so it stays up until the caller stops composing it.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.ProgressDialogProps

/**
 * A progress dialog the user cannot dismiss: a spinner and, when given, its message.
 */
@Composable
fun ProgressDialogHost(props: ProgressDialogProps) {
    // The dismiss callback is empty; with both dismiss flags off, nothing would call it anyway.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface {
            Row(
                modifier = Modifier.padding(24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                CircularProgressIndicator()
                // Null args are dropped before being passed as format arguments, so the string's
                // placeholders must match the args that remain.
                props.message?.let { Text(stringResource(it.resId, *it.args.filterNotNull().toTypedArray())) }
            }
        }
    }
}
