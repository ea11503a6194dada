/*
 * Draws an upselling bottom sheet from its model while the model is visible and draws nothing
 * otherwise, so the caller hides the sheet by changing visible. Its title, subtitle, description
 * and secondary label come from the sheet's text-style values, resolved through HtmlTextHelper
 * against the current context and laid out in a centred column with fixed gaps. Both buttons call
 * the sheet's own actions directly. A dismiss only calls onDismiss, and the sheet stays shown
 * until the caller updates visible.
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Shows [sheet] as a modal bottom sheet while it is visible: its icon, title, subtitle and
 * description, a button for the primary action (labelled as the screen's action button is while a sheet is up) and one for the
 * secondary action. Dismissing the sheet calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetProgressContent(sheet: UpsellingBottomSheet, onDismiss: () -> Unit) {
    // Returning before anything is emitted means that when visible turns false on a recomposition,
    // the ModalBottomSheet leaves the composition.
    if (!sheet.visible) return
    // The texts below are resolved with the composition's current context, so they use its
    // resources and configuration.
    val context = LocalContext.current
    AppTheme {
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // contentDescription is null, so screen readers treat the icon as decoration and
                // skip it.
                Image(painter = painterResource(sheet.iconRes), contentDescription = null)
                Spacer(Modifier.height(16.dp))
                Text(
                    text = HtmlTextHelper.resolve(context, sheet.titleTextStyle),
                    textAlign = TextAlign.Center,
                    fontWeight = if (sheet.titleTextStyle.isBold) FontWeight.Bold else null,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = HtmlTextHelper.resolve(context, sheet.subtitleTextStyle),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = HtmlTextHelper.resolve(context, sheet.descriptionTextStyle),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(24.dp))
                // The primary label is a fixed string resource, not a value from the sheet, so
                // every sheet shows the same primary text.
                Button(onClick = sheet.primaryAction, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.wifi_config_sheet_action))
                }
                // The secondary action is a full-width text button under the primary one, and its
                // label comes from the sheet.
                TextButton(onClick = sheet.secondaryAction, modifier = Modifier.fillMaxWidth()) {
                    Text(HtmlTextHelper.resolve(context, sheet.secondaryActionTextStyle))
                }
            }
        }
    }
}
