/*
 * Renders a settings section that lists the server skip options from a StateFlow as tappable rows,
 * with a title above the card and an info note below it. The flow is collected as Compose state,
 * so each new list redraws the rows. The row whose option is selected shows a checkmark, and
 * tapping any row reports that option's SseSkipSetting to the caller.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ServerSkipSelection(
    sseSkipOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.SseSkipOption>>,
    onOptionSelected: (SseSkipSetting) -> Unit
) {
    // collectAsState keeps collecting while this composable stays in composition and starts from
    // the flow's current value.
    val skipOptions = sseSkipOptions.collectAsState()
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsTitle(
                setting = SettingItem(
                    title = stringResource(ResourceIds.serverSkipSelectionTitle),
                    showDivider = false
                ),
                modifier = Modifier
            )
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(DimenRes.horizontalMargin))
                    .padding(bottom = dimensionResource(DimenRes.sectionBottomMargin)),
                colors = defaultCardColors()
            ) {
                // Reading the state's value here, during composition, makes the card recompose
                // whenever the option list changes.
                skipOptions.readSkipOptionsList().forEach { option ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title and summary go through HtmlTextHelper.resolve with the current
                        // context rather than stringResource.
                        val content = HtmlTextHelper.resolve(context, option.title)
                        val summary = HtmlTextHelper.resolve(context, option.summary)
                        // Unselected rows pass an icon of 0, so only the selected option carries
                        // the checkmark; each action captures its own option, so a tap reports
                        // that row's setting.
                        SettingsItemComponent(
                            setting = SettingItem(
                                title = content,
                                summary = summary,
                                icon = if (option.selected) IconRes.checkmark else 0,
                                action = { onOptionSelected(option.sseSkipSetting) }
                            ),
                        )
                    }
                }
            }
            SettingsInfo(
                setting = SettingItem(title = stringResource(ResourceIds.serverSkipSelectionInfo)),
                modifier = Modifier.padding(start = 4.dp, end = dimensionResource(DimenRes.infoEndMargin)),
            )
        }
    }
}

/**
 * Returns the current list held in the collected state.
 */
private fun State<List<SmartlockWifiExpertSettingsViewModel.SseSkipOption>>.readSkipOptionsList() = value
