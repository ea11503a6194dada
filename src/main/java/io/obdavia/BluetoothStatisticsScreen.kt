/*
 * A scrollable, padded column first draws a row with the Blessed switch and then, for each of the
 * two stack models that has a title, a titled block of label and value rows. The screen keeps no
 * state of its own: the switch shows whatever blessedEnabled the caller passes in, and each toggle
 * only goes out through onBlessedToggleChanged.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The Bluetooth statistics screen: the switch for the Blessed stack, then the counters of the
 * Blessed stack (first of [statistics]) and of the plain BLE stack (second). A column without a
 * title (nothing recorded yet) is left out.
 */
@Composable
fun BluetoothStatisticsScreen(
    statistics: Pair<BluetoothStatisticsUiModel, BluetoothStatisticsUiModel>,
    blessedEnabled: Boolean,
    onBlessedToggleChanged: (Boolean) -> Unit,
) {
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // The label takes weight 1f, so it fills the free width and pushes the switch to the right
        // edge.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.bluetooth_statistics_blessed_toggle),
                Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            // The switch only moves if the caller updates blessedEnabled after this callback runs;
            // otherwise it springs back on the next recomposition.
            Switch(checked = blessedEnabled, onCheckedChange = onBlessedToggleChanged)
        }
        // The filter runs per model, so one stack can show while the other is hidden; a model
        // still at its defaults has no title and is skipped.
        listOf(statistics.first, statistics.second).filter { it.title.isNotEmpty() }.forEach { model ->
            Spacer(Modifier.height(24.dp))
            Text(model.title, style = MaterialTheme.typography.titleMedium)
            // Each row is destructured into a string resource id for the label and a value that is
            // already text.
            model.rows.forEach { (label, value) ->
                Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    // The label id is resolved here, and its weight pushes the value to the right
                    // edge of the row.
                    Text(stringResource(label), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                    Text(value, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
