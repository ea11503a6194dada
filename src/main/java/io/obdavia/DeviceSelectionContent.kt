package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The devices to choose from, under the list's title: a tap on one hands its id to the screen
 * data's callback.
 */
@Composable
fun DeviceSelectionContent(screenData: SelectNukiDeviceScreenData) {
    val context = LocalContext.current
    Text(
        text = context.getString2(screenData.listTitle),
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleMedium,
    )
    screenData.deviceEntries.forEach { entry ->
        Text(
            text = entry.name,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { screenData.onNukiIdSelected(entry.nukiId) }
                .padding(16.dp),
        )
    }
}
