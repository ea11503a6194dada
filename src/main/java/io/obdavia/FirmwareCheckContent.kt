/*
 * Renders a FirmwareCheckState as a Compose screen: dialogs first, then either a centered spinner
 * or a scrolling column of switch and firmware details above a bottom button. Nothing but the
 * dialogs draws while initialProgress is true or while firmwareInfo is null. Text specs from the
 * state become plain strings through the context, and the button calls the state's primaryAction.
 */
package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

/**
 * Shows a firmware check: a spinner while the first check runs, the progress or error dialog the
 * state holds, the automatic-update switch when it is visible (a disabled one links its help
 * article), the firmware info once there is one, and the main button while an update is
 * available and the state has an action for it.
 */
@Composable
fun FirmwareCheckContent(state: FirmwareCheckState, @StringRes primaryButtonText: Int) {
    // The dialogs come before the early returns, so they still show during the first spinner or
    // while there is no info yet.
    state.progressDialog?.let { ProgressDialog2(it) }
    state.errorDialog?.let { DialogHost(it) }
    if (state.initialProgress) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // Returning here leaves out the info and the button while the first check runs.
        return
    }
    // With no firmware info the screen stays empty apart from any dialog.
    val info = state.content.firmwareInfo ?: return
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // weight(1f) gives this scrolling part the space left over, which keeps the button at the
        // bottom of the outer column.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // A null toggle, or one with isVisible false, leaves out both the row and its spacer.
            state.content.autoUpdateToggle?.takeIf { it.isVisible }?.let { toggle ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(context.getPlainString(toggle.title), style = MaterialTheme.typography.titleMedium)
                        // While the switch can't be used, its description opens the help article
                        // that explains why.
                        val help = toggle.helpArticle?.takeIf { !toggle.enabled }
                        // The id is copied to a local so the null check below also covers its use
                        // inside the click lambda.
                        val helpId = help?.id
                        Text(
                            context.getPlainString(toggle.description),
                            style = MaterialTheme.typography.bodySmall,
                            modifier = if (help != null && helpId != null) {
                                Modifier.clickable {
                                    val title = help.title
                                    // A titled article with a non-null title opens under that
                                    // title; any other is launched by id alone.
                                    if (help.isTitled && title != null) {
                                        ZendeskHelpCenterActivity.openArticle(context, helpId, context.getPlainString(title))
                                    } else {
                                        ZendeskHelpCenterActivity.launchArticle(context, helpId)
                                    }
                                }
                            } else {
                                Modifier
                            }
                        )
                    }
                    Switch(
                        checked = toggle.checked,
                        onCheckedChange = toggle.onCheckedChanged,
                        enabled = toggle.enabled
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
            Text(context.getPlainString(info.titleSpec), style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(8.dp))
            Text(context.getPlainString(info.instructionSpec), style = MaterialTheme.typography.bodyMedium)
            info.currentFirmware?.let {
                Spacer(Modifier.height(8.dp))
                Text(context.getPlainString(it), style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(16.dp))
            val version = context.getPlainString(info.currentVersionSpec)
            // The beta label is added after a space only when info.beta is true; otherwise only
            // the version line shows.
            Text(
                stringResource(R.string.firmware_check_version, version) +
                    if (info.beta) " " + stringResource(R.string.firmware_check_beta) else "",
                style = MaterialTheme.typography.titleMedium
            )
            // A battery level of 0 or less hides the battery line.
            if (info.batteryLevel > 0) {
                Text(stringResource(R.string.firmware_check_battery, info.batteryLevel), style = MaterialTheme.typography.bodySmall)
            }
            info.releaseNotes?.let {
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.firmware_changelog), style = MaterialTheme.typography.titleSmall)
                Text(context.getPlainString(it), style = MaterialTheme.typography.bodyMedium)
            }
        }
        val action = state.primaryAction
        // The button needs both an available update and an action; if either is missing, no button
        // shows.
        if (info.isUpdateAvailable && action != null) {
            // onClick calls the state's lambda directly, so each new state decides what the press
            // does.
            Button(onClick = action, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(primaryButtonText))
            }
        }
    }
}
