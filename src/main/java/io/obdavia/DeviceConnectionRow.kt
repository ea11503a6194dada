/*
 * Draws a connection status row: the source device on the left, the model's device on the right,
 * and a connection line between them that fills the leftover width. Each device sits in a circle
 * tinted with a connection state color, and the line shows a progress bar while loading or else a
 * colored bar with an optional centered icon. The line adds an invisible label in the same text
 * style as the device names, so its bar lines up with the device circles rather than with the
 * whole column.
 */
package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun DeviceConnectionRow(model: DeviceModel2) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.connection_spacing)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left device always uses the fixed source name and icon and only takes its color from
        // sourceState.
        Device(
            stringResource(R.string.source_device_name),
            R.drawable.source_device_icon,
            model.connection.sourceState.color
        )
        // weight(1f) gives the line all the width left after the two device columns and the
        // spacing between them.
        ConnectionLine(
            model.connection.lineState,
            Modifier.weight(1f)
        )
        // The right device takes its name, image and targetState color from the model.
        Device(
            stringResource(model.device.nameRes),
            model.device.imageRes,
            model.connection.targetState.color
        )
    }
}

@Composable
internal fun Device(
    text: String,
    @DrawableRes imageRes: Int,
    color: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.device_label_spacing)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // copy(0.5f) sets alpha to half, so a fully opaque state color shows as a half-transparent
        // 56dp circle behind the 32dp icon.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(color.copy(0.5f))
        ) {
            // Color.Unspecified keeps the drawable's own colors, and the null content description
            // leaves the icon without a spoken label.
            Icon(
                painterResource(imageRes),
                null,
                Modifier
                    .size(32.dp),
                tint = Color.Unspecified
            )
        }
        Text(
            text,
            color = colorResource(R.color.device_name),
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

@Composable
internal fun ConnectionLine(state: LoadState, modifier: Modifier = Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.connection_spacing)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only LOADING shows the progress bar; every other state draws the static line in that
        // state's color.
        if (state == LoadState.LOADING) {
            ProgressBarView()
        } else ConnectionLineStatic(state)
        // Empty label taking the same height as the device names
        Text("", color = Color.Transparent, style = MaterialTheme.typography.headlineMedium)
    }
}

@Composable
internal fun ConnectionLineStatic(state: LoadState, modifier: Modifier = Modifier) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.connection_spacing)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two weighted spacers split the width equally, which keeps the icon centered; with no
        // icon they still form one line with a gap between them.
        Spacer(
            Modifier
                .weight(1f)
                .height(4.dp)
                .background(state.color)
        )
        // A null iconRes draws no icon, leaving just the two bar halves.
        state.iconRes?.let {
            Icon(
                painterResource(it),
                null,
                Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                tint = Color.Unspecified
            )
        }
        Spacer(
            Modifier
                .weight(1f)
                .height(4.dp)
                .background(state.color)
        )
    }
}

@Composable
fun ProgressBarView() {
    // The transparent track leaves only the moving indicator visible over the row background.
    LinearProgressIndicator(Modifier.fillMaxWidth(), color = ProgressColor, trackColor = Color.Transparent)
}
