package io.obdavia

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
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

/**
 * Shows a progress dialog on a Compose screen while [state] asks for it: a spinner and the state's
 * message. A null or hidden state shows nothing; only a cancelable state can be dismissed.
 */
@Composable
fun ProgressDialog2(state: DialogState2?) {
    if (state == null || !state.shouldShow()) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = state.cancelable, dismissOnClickOutside = state.cancelable),
    ) {
        Surface {
            Row(modifier = Modifier.padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator()
                state.messageRes()?.let {
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(stringResource(it))
                }
            }
        }
    }
}
