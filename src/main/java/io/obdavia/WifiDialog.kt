/*
 * Renders a BottomSheetModel as a centred Material 3 sheet inside the app theme, resolving every
 * text through HtmlTextHelper with the current context. The caller gets onDismiss both when the
 * user dismisses the sheet and after confirming, so it has one place to stop showing it.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Shows [model] as a modal bottom sheet: its icon, title and description and the confirm button,
 * which runs the model's confirm action and closes the sheet. Dismissing the sheet calls
 * [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WifiDialog(model: BottomSheetModel, onDismiss: () -> Unit) {
    // Read once per composition because each HtmlTextHelper.resolve call below needs a context.
    val context = LocalContext.current
    AppTheme {
        // onDismissRequest covers dismissals that do not go through the button, such as a swipe
        // down or a tap outside the sheet.
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null contentDescription makes screen readers skip the icon; the title text
                // carries the meaning.
                Image(painter = painterResource(model.icon), contentDescription = null)
                // The gaps of 16, 8 and 24 dp separate the icon, title, description and button.
                Spacer(Modifier.height(16.dp))
                // Bold only when the model flags the title; a null weight keeps the headline
                // style's own weight.
                Text(
                    text = HtmlTextHelper.resolve(context, model.title),
                    textAlign = TextAlign.Center,
                    fontWeight = if (model.title.isBold) FontWeight.Bold else null,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = HtmlTextHelper.resolve(context, model.description),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(24.dp))
                // confirmAction runs before onDismiss, so the action has run by the time the
                // caller removes the sheet.
                Button(
                    onClick = {
                        model.confirmAction()
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(HtmlTextHelper.resolve(context, model.confirmText))
                }
            }
        }
    }
}
