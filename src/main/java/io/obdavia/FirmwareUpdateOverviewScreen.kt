/*
 * Shows a device's firmware status as a Compose screen built from one FirmwareCheckState. While
 * that state is still loading, only a progress bar is shown. After that, the screen stacks an
 * optional automatic-updates switch card, a firmware info card and an optional update button.
 * AutomaticUpdatesCell maps its toggle state onto a SwitchCellState and sends clicks on a disabled
 * cell to openHelpCenter, which opens a help article or a help category. DeviceFirmwareInfo uses
 * isUpdateAvailable and the type of releaseNotes to choose the icon, the heading and how the
 * changelog is drawn. User actions return only through callbacks carried inside the state objects.
 */
package io.obdavia

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

@Composable
fun FirmwareUpdateOverviewScreen(
    data: FirmwareCheckState
) {
    Column {
        // While initialProgress is true, the dialogs and all content are left out entirely; they
        // are composed only once it turns false.
        if (data.initialProgress) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                // The two dialog fields are checked separately, so a progress dialog and an error
                // dialog can be composed at the same time.
                data.progressDialog?.let { ProgressDialog2(it) }
                data.errorDialog?.let { DialogHost(it) }
                Column(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                ) {
                    // A null toggle fails the == true test. AutomaticUpdatesCell checks visibility
                    // again on its own, so this outer test only skips the call.
                    if (data.content.autoUpdateToggle?.isVisible == true) {
                        AutomaticUpdatesCell(data.content.autoUpdateToggle)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // weight(1f) gives the info card whatever height the toggle, spacer and button
                    // leave over, which keeps the button at the bottom of the column.
                    Box(modifier = Modifier.weight(1f).padding(bottom = 32.dp)) {
                        DeviceFirmwareInfo(data.content.firmwareInfo)
                    }
                    // The button needs both an available update and a non-null primaryAction; if
                    // either is missing, nothing is drawn.
                    if (data.content.firmwareInfo?.isUpdateAvailable == true) {
                        data.primaryAction?.let { onAction ->
                            SetupButton(
                                R.string.firmware_update_button,
                                style = ButtonStyle.SETUP_BUTTON_YELLOW_TEXT,
                                onClick = onAction
                            )
                        }
                    }
                }
            }
        }
    }
}


@Composable
fun AutomaticUpdatesCell(
    state: AutoUpdateToggleState?,
) {
    // A null or hidden state draws nothing, so callers can pass the toggle straight through
    // without checking it first.
    if (state != null && state.isVisible) {
        val context = LocalContext.current
        // Title and description are resolved through HtmlTextHelper with the current context
        // before they go into the cell state.
        val title = HtmlTextHelper.resolve(context, state.title)
        val description = HtmlTextHelper.resolve(context, state.description)
        val onToggle = state.onCheckedChanged
        val isChecked = state.checked
        val enabled = state.enabled

        // The arguments are positional: title, description, click handler, toggle callback,
        // enabled, checked. Reordering them would swap these meanings without a compile error
        // wherever the types match.
        val switchState = SwitchCellState(
            title,
            description,
            {
                // A disabled cell opens the related help article instead
                if (!state.enabled) {
                    // Only a disabled switch opens help; an enabled one does nothing on click.
                    state.helpArticle?.let { openHelpCenter(context, it) }
                }
            },
            onToggle,
            enabled,
            isChecked
        )

        Card(colors = listCardColors()) {
            Column(
                modifier = Modifier.padding(dimensionResource(R.dimen.card_padding))
            ) {
                SwitchCell(switchState)
            }
        }
    }
}

/**
 * The result is null when help.id is null, and in that case nothing is launched. Titled help opens
 * a single article, using the resolved title or an empty string when there is no title. Untitled
 * help opens a category with fixed options.
 */
private fun openHelpCenter(context: Context, help: HelpData): Unit? {
    return if (help.isTitled) {
        val title = help.title?.let { HtmlTextHelper.resolve(context, it) } ?: ""
        help.id?.let { ZendeskHelpCenterActivity.launchArticle(context, it, title = title.toString()) }
    } else {
        help.id?.let { ZendeskHelpCenterActivity.launchCategoryWithOptions(context, it, "", true) }
    }
}

@Composable
fun DeviceFirmwareInfo(
    state: FirmwareInfoData?
) {
    // A null state draws no card at all, and the layout slot it would fill stays empty.
    if (state == null) return

    Card(colors = listCardColors()) {
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.card_padding))
                .fillMaxWidth()
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The ok icon marks current firmware and the warn icon marks firmware with an
                // update available.
                Image(
                    modifier = Modifier.size(60.dp),
                    painter = painterResource(
                        id = if (!state.isUpdateAvailable) R.drawable.ic_firmware_update_ok else R.drawable.ic_firmware_update_warn
                    ),
                    contentDescription = stringResource(R.string.firmware_title)
                )
                Column(modifier = Modifier.padding(start = 10.dp).fillMaxWidth()) {
                    // For current firmware the up-to-date string and a space are put before the
                    // version line, so the heading reads as that string followed by the version
                    // line. For outdated firmware the version line is shown alone.
                    val prefix = if (!state.isUpdateAvailable) stringResource(R.string.firmware_up_to_date) + " " else ""
                    val version = HtmlTextHelper.resolve(LocalContext.current, state.currentVersionSpec)
                    Text(
                        text = prefix + stringResource(R.string.firmware_check_version, version),
                        color = colorResource(R.color.text_primary),
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = HtmlTextHelper.resolve(LocalContext.current, state.instructionSpec),
                        color = colorResource(R.color.text_secondary)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // There are three cases here. With no notes, a placeholder is shown. With notes and
            // current firmware, plain text is shown. With notes and an available update, a
            // TextResource is shown as plain text and any other kind is shown as HTML.
            if (state.releaseNotes == null) {
                Text(
                    text = stringResource(R.string.firmware_no_changelog),
                    color = colorResource(R.color.text_primary)
                )
            } else if (!state.isUpdateAvailable) {
                // This let re-reads releaseNotes, even though the branch above already knows it is
                // non-null.
                state.releaseNotes?.let { changelog ->
                    Text(
                        text = stringResource(R.string.firmware_changelog),
                        color = colorResource(R.color.text_primary),
                        fontSize = 17.sp
                    )
                    val text = HtmlTextHelper.resolve(LocalContext.current, changelog)
                    Text(text = text, color = colorResource(R.color.text_secondary), fontSize = 14.sp)
                }
            } else {
                state.releaseNotes?.let { changelog ->
                    Text(
                        text = stringResource(R.string.firmware_changelog),
                        color = colorResource(R.color.text_primary),
                        fontSize = 17.sp
                    )
                    // The resolved text is used only by the plain-text path; the HTML path
                    // resolves the changelog again.
                    val text = HtmlTextHelper.resolve(LocalContext.current, changelog)
                    if (changelog is TextResource) {
                        Text(
                            text = text,
                            color = colorResource(R.color.text_secondary),
                            fontSize = 14.sp
                        )
                    } else {
                        // Non-resource changelogs may contain markup and are rendered as HTML
                        HtmlText(
                            html = HtmlTextHelper.resolve(LocalContext.current, changelog),
                            textSize = 14f,
                            color = R.color.text_secondary,
                            onClick = {}
                        )
                    }
                }
            }

            // Only shown for outdated firmware with a download link.
            if (state.isUpdateAvailable && state.downloadUrl != null) {
                Spacer(modifier = Modifier.height(16.dp))
                // The context is captured during composition because LocalContext cannot be read
                // inside the non-composable click lambda.
                val context = LocalContext.current
                val title = stringResource(R.string.firmware_title)
                state.downloadUrl?.let { url ->
                    Text(
                        text = stringResource(R.string.firmware_download_link),
                        color = colorResource(R.color.link),
                        modifier = Modifier.clickable {
                            // A new HelpLauncher is created on each click and opens the download
                            // URL with the captured context.
                            HelpLauncher().openUrl(context, url)
                        }
                    )
                }
            }
        }
    }
}
