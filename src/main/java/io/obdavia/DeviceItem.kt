/*
 * Draws one connection row and, when the channel's state yields a payload, a card under it.
 * DeviceItem builds the payload from the model's state and channel, and ConnectionInfoCard turns
 * the payload's action into tap behaviour. A Tap action runs at once. An Expand action toggles a
 * local flag that reveals the message and an optional learn-more button.
 */
package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.obdavia.connection_info.viewmodels.ConnectionInfoPayload

/**
 * One card of the connection info screen: the connection row of its channel, then what the channel's state says
 * (the state's card payload: its icon and title; a tap runs its action, or opens its message and link).
 */
@Composable
internal fun DeviceItem(model: DeviceModel2) {
    // A null state gives a null payload, and then no card is drawn under the connection row.
    val payload = model.state?.createPayload(model.channel)
    Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.item_spacing))) {
        DeviceConnectionRow(model)
        payload?.let { ConnectionInfoCard(it) }
    }
}

@Composable
internal fun ConnectionInfoCard(payload: ConnectionInfoPayload) {
    val context = LocalContext.current
    // The flag is remembered with the payload as key, so when a different payload arrives the card
    // starts collapsed again.
    var expanded by remember(payload) { mutableStateOf(false) }
    val action = payload.action
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = action != null) {
                when (action) {
                    is ConnectionInfoPayload.PayloadAction.Tap -> action.action()
                    is ConnectionInfoPayload.PayloadAction.Expand -> expanded = !expanded
                    null -> {}
                }
            },
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.connection_spacing)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Color.Unspecified leaves the drawable's own colours untinted.
            Icon(painterResource(payload.iconRes), null, Modifier.size(24.dp), tint = Color.Unspecified)
            Text(context.getPlainString(payload.title), style = MaterialTheme.typography.titleMedium)
        }
        // Only an Expand action ever sets the flag, so with a Tap action or none the message and
        // link never show.
        if (expanded) {
            payload.message?.let { DescriptionText(it) }
            (action as? ConnectionInfoPayload.PayloadAction.Expand)?.linkAction?.let { link ->
                TextButton(onClick = link) { Text(stringResource(R.string.learn_more)) }
            }
        }
    }
}
