package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The preview of the home screen widget as it is being configured: the chosen device's name and
 * the widget's left and right action buttons (an action of NONE leaves its side empty). Without a
 * configuration, or without a chosen device, the preview says that no device is selected.
 */
@Composable
fun GlanceWidgetScreen(preview: WidgetConfig?) {
    val device = preview?.let { AuthorizationStore.getById(it.nukiId) }
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(8.dp)) {
        Text(
            text = device?.localNameOrNameIfNull ?: stringResource(ResourceIds.noDeviceSelectedLabel),
            style = MaterialTheme.typography.titleMedium,
        )
        if (preview != null && device != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp), modifier = Modifier.padding(top = 8.dp)) {
                WidgetActionPreview(preview.leftAction, preview.nukiId)
                WidgetActionPreview(preview.rightAction, preview.nukiId)
            }
        }
    }
}

/** One action button of the widget preview: its icon above its name. */
@Composable
private fun WidgetActionPreview(action: WidgetAction, nukiId: Int) {
    if (action == WidgetAction.NONE) return
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        action.getActionIconRes(nukiId)?.let { icon ->
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        }
        Text(text = stringResource(action.getActionNameRes(nukiId)), style = MaterialTheme.typography.bodySmall)
    }
}
