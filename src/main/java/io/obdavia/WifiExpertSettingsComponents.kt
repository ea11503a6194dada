package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel
import kotlinx.coroutines.flow.StateFlow

/** The heading of a group of settings. */
data class SettingsHeaderData(val title: String)

/** Shows a settings group's heading. */
@Composable
fun SettingsGroupHeader(data: SettingsHeaderData, modifier: Modifier = Modifier) {
    Text(text = data.title, style = MaterialTheme.typography.titleMedium, modifier = modifier)
}

/**
 * The broadcast filter choices of the Wi-Fi expert settings, the selected one marked; choosing one
 * reports its setting.
 */
@Composable
fun BroadcastFilterList(
    options: StateFlow<List<SmartlockWifiExpertSettingsViewModel.BroadcastFilterOption>>,
    onOptionChanged: (DeliveryState) -> Unit
) {
    val current = options.collectAsState().value
    ExpertOptionGroup(
        title = stringResource(R.string.wifi_expert_broadcast_filter_title),
        rows = current.map { ExpertOptionRow(it.title, it.summary, it.selected) { onOptionChanged(it.broadcastFilterSetting) } }
    )
}

/**
 * The DTIM skip choices (how many beacon intervals the lock sleeps through to save power), the
 * selected one marked; choosing one reports its setting.
 */
@Composable
fun PowerSavingToggle(
    options: StateFlow<List<SmartlockWifiExpertSettingsViewModel.DtimSkipOption>>,
    onOptionChanged: (DtimSkipSetting) -> Unit
) {
    val current = options.collectAsState().value
    ExpertOptionGroup(
        title = stringResource(R.string.wifi_expert_dtim_skip_title),
        rows = current.map { ExpertOptionRow(it.title, it.summary, it.selected) { onOptionChanged(it.dtimSkipSetting) } }
    )
}

/** The server signal response (active ping) switch; nothing is shown until the option is known. */
@Composable
fun ServerSignalToggle(
    serverSignalResponseOption: StateFlow<SmartlockWifiExpertSettingsViewModel.ServerSignalResponseOption?>,
    onSwitchChanged: (Boolean) -> Unit
) {
    val option = serverSignalResponseOption.collectAsState().value ?: return
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(DimenRes.horizontalMargin)),
        colors = defaultCardColors()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(DimenRes.horizontalMargin)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = HtmlTextHelper.resolve(context, option.title),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f)
            )
            Switch(checked = option.checked, onCheckedChange = onSwitchChanged)
        }
    }
}

/** One choice of an expert settings group: its texts, whether it is the selected one, and its action. */
private class ExpertOptionRow(val title: TextResource, val summary: TextResource, val selected: Boolean, val onClick: () -> Unit)

/** A titled card of choices, drawn like the server skip selection: the selected choice carries the checkmark. */
@Composable
private fun ExpertOptionGroup(title: String, rows: List<ExpertOptionRow>) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsTitle(setting = SettingItem(title = title, showDivider = false), modifier = Modifier)
        Card(
            modifier = Modifier
                .padding(horizontal = dimensionResource(DimenRes.horizontalMargin))
                .padding(bottom = dimensionResource(DimenRes.sectionBottomMargin)),
            colors = defaultCardColors()
        ) {
            rows.forEach { row ->
                SettingsItemComponent(
                    setting = SettingItem(
                        title = HtmlTextHelper.resolve(context, row.title),
                        summary = HtmlTextHelper.resolve(context, row.summary),
                        icon = if (row.selected) IconRes.checkmark else 0,
                        action = { row.onClick() }
                    ),
                )
            }
        }
    }
}
