/*
 * Renders a titled card of power-saving options taken from a StateFlow, followed by an info note.
 * The flow is collected as Compose state, so each new list it emits recomposes the rows. Tapping a
 * row hands that option's powerSafeSetting to the caller. The checkmark follows each option's
 * selected flag, so it moves only when the flow emits a list with changed flags.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PowerSavingModeSelection(
    powerSavingOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.PowerSavingOption>>,
    onOptionSelected: (PowerSafeSetting) -> Unit,
) {
    // collectAsState starts from the flow's current value, so rows show at once; an empty list
    // leaves the card with no rows.
    val uiState by powerSavingOptions.collectAsState()
    // Used by HtmlTextHelper.resolve to turn each option's title and summary into displayed text.
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxWidth()) {
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            SettingsTitle(
                setting = SettingItem(label = stringResource(LabelRes.powerSavingModeTitle), highlighted = false),
                modifier = Modifier,
            )

            Card(
                modifier =
                    Modifier
                        .padding(horizontal = DimensTokens.dimen(Dim.CARD_HORIZONTAL))
                        .padding(bottom = DimensTokens.dimen(Dim.CARD_BOTTOM)),
                colors = defaultCardColors(),
            ) {
                // Rows appear in list order, and each row's click lambda captures its own option.
                uiState.forEach { option ->
                    Column(modifier = Modifier) {
                        // Only rows whose selected flag is true get the checkmark resource; the
                        // others pass 0 as the icon.
                        SettingsItemComponent(
                            setting =
                                SettingItem(
                                    label = HtmlTextHelper.resolve(context, option.title),
                                    trailingText = HtmlTextHelper.resolve(context, option.summary),
                                    onClick = { onOptionSelected(option.powerSafeSetting) },
                                    icon = if (option.selected) IconRes.checkmark else 0,
                                ),
                        )
                    }
                }
            }

            // Start padding is a fixed 4.dp, while end padding comes from the INFO dimension
            // token.
            SettingsInfo(setting = SettingItem(label = stringResource(LabelRes.powerSavingModeInfo)), modifier = Modifier.padding(start = 4.dp, end = DimensTokens.dimen(Dim.INFO)))
        }
    }
}
