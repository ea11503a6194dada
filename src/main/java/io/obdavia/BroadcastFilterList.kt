/*
 * Renders a titled card of broadcast filter options collected from a StateFlow, with an info note
 * below the card. Each option row shows its formatted title and summary and marks the selected
 * option with a check icon. Tapping a row passes that option's broadcastFilterSetting to
 * onOptionSelected. The composable keeps no selection state of its own, so the checkmark moves
 * only when the flow emits a new list.
 */
package io.obdavia

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel
import kotlinx.coroutines.flow.StateFlow

@Composable
fun BroadcastFilterSelection(
    broadcastFilterOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.BroadcastFilterOption>>,
    onOptionSelected: (extendedDeliveryState: DeliveryState) -> Unit,
) {
    // collectAsState recomposes this function whenever the flow emits, so the rows track the
    // latest list; an empty list leaves the card with no rows.
    val options by broadcastFilterOptions.collectAsState()
    // getFormattedText is an extension on Context, so the composition's Context is captured here
    // for the option rows.
    val context: Context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column {
            SettingsTitle(
                setting = SettingItem(
                    title = stringResource(R.string.broadcast_filter_title),
                    action = SettingActionTitle(isUppercase = false),
                ),
                modifier = Modifier,
            )
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.card_horizontal_padding))
                    .padding(bottom = dimensionResource(R.dimen.card_bottom_padding)),
                colors = appCardColors(),
            ) {
                options.forEach { option: SmartlockWifiExpertSettingsViewModel.BroadcastFilterOption ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        SettingsItemComponent(
                            setting = SettingItem(
                                title = context.getFormattedText(option.title),
                                summary = context.getFormattedText(option.summary),
                                iconRight = if (option.selected) {
                                    R.drawable.ic_check
                                } else 0,
                                onClick = {
                                    onOptionSelected(option.broadcastFilterSetting)
                                },
                            ),
                        )
                    }
                }
            }
            // The info text sits outside the card, after all option rows.
            SettingsInfo(
                setting = SettingItem(
                    title = stringResource(R.string.broadcast_filter_info),
                ),
                modifier = Modifier.padding(start = 4.dp, end = dimensionResource(R.dimen.info_end_padding)),
            )
        }
    }
}
