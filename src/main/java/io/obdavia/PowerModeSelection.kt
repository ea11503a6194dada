/*
 * Draws the Wi-Fi power mode picker: a header, a card of mode rows with a check badge on the
 * selected one, and a hint note below. Tapping a row reports that mode's byte value through
 * onPowerModeChanged. The check comes only from selectedPowerMode, so the caller must pass the new
 * mode back in for the badge to move.
 */
package io.obdavia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

@Composable
fun WifiPowerModeSelection(
    onPowerModeChanged: (action: Byte) -> Unit,
    selectedPowerMode: OperatingMode
) {
    // Automatic and compatibility rows are always present, and the list is rebuilt on every
    // recomposition from the current selectedPowerMode.
    val items = arrayListOf(
        SettingItem(
            title = stringResource(LabelRes.power_mode_automatic_title),
            description = stringResource(LabelRes.power_mode_automatic_description),
            onClick = {
                onPowerModeChanged(OperatingMode.AUTOMATIC.value)
            },
            itemBadge = if (selectedPowerMode == OperatingMode.AUTOMATIC) IconRes.ic_check else 0
        ),
        SettingItem(
            title = stringResource(LabelRes.power_mode_compatibility_title),
            description = stringResource(LabelRes.power_mode_compatibility_description),
            onClick = {
                onPowerModeChanged(OperatingMode.COMPATIBILITY.value)
            },
            itemBadge = if (selectedPowerMode == OperatingMode.COMPATIBILITY) IconRes.ic_check else 0
        )
    )

    // The custom mode is only listed while it is the active one.
    if (selectedPowerMode == OperatingMode.CUSTOM) {
        // The badge is set without a comparison because this branch runs only when custom is
        // selected; tapping it sends the custom value again.
        items.add(
            SettingItem(
                title = stringResource(LabelRes.power_mode_custom_title),
                description = stringResource(LabelRes.power_mode_custom_description),
                onClick = {
                    onPowerModeChanged(OperatingMode.CUSTOM.value)
                },
                itemBadge = IconRes.ic_check
            )
        )
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        Column {
            // The header reuses SettingItem only for its title, with showDivider false.
            SettingsText(
                SettingItem(
                    title = stringResource(LabelRes.power_mode_header),
                    showDivider = false
                ),
                Modifier
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = DimenIds.header_spacing)))
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = DimenIds.horizontal_margin)),
                colors = defaultCardColors()
            ) {
                // Rows render in list order, so the custom row, when present, comes last.
                items.forEach {
                    Column {
                        SettingsItemComponent(setting = it)
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = DimenIds.card_bottom_spacing)))
            // Uses the card's horizontal margin so the hint lines up with the rows.
            Box(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = DimenIds.horizontal_margin))
            ) {
                NoteText(
                    TextResource(resId = LabelRes.power_mode_hint)
                )
            }
        }
    }
}
