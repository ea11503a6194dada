/*
 * Draws one settings row: a text column with an optional title and an optional HTML subtitle,
 * beside a switch at the end. Every value and callback comes from the SettingsToggleItem and the
 * composable keeps no state, so the switch shows data.checked until the caller changes it through
 * onCheckedChange.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

@Composable
fun SettingsItemToggle(data: SettingsToggleItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1F) gives this column the width left after the switch is measured, which
            // pushes the switch to the row's end.
            Column(Modifier.weight(1F)) {
                // Title and subtitle are string resource ids; a null id omits that line.
                data.title?.let {
                    Text(
                        text = stringResource(id = it),
                        color = colorResource(id = R.color.settings_item_title),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                data.subtitle?.let{
                    // Clicks on the subtitle go to the item's onClick, not to the switch.
                    HtmlText(
                        html = stringResource(id =it ),
                        modifier = Modifier,
                        textSize = MaterialTheme.typography.bodyMedium.fontSize.value,
                        color = R.color.settings_item_subtitle,
                        onClick = data.onClick
                    )
                }
            }
            Column {
                Switch(
                    checked = data.checked,
                    onCheckedChange = data.onCheckedChange,
                    enabled = data.enabled,
                    colors = settingsSwitchColors()
                )
            }
        }

    }
}
