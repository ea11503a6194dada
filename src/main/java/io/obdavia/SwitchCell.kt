package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A row with a title, a description and a switch: a tap on the texts calls [onClick], a change of
 * the switch [onToggle]; a disabled switch can't be changed.
 */
data class SwitchCellState(
    val title: String?,
    val description: String?,
    val onClick: () -> Unit,
    val onToggle: (Boolean) -> Unit,
    val enabled: Boolean,
    val checked: Boolean,
)

@Composable
fun SwitchCell(state: SwitchCellState) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(
            Modifier
                .weight(1f)
                .clickable { state.onClick() }
        ) {
            state.title?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
            state.description?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        Switch(checked = state.checked, onCheckedChange = state.onToggle, enabled = state.enabled)
    }
}
