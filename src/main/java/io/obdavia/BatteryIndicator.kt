/*
 * Builds a Glance row for a widget from a BatteryLevel: the icon is picked first, then a
 * percentage is appended only when a level exists and loading has finished.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import kotlin.math.roundToInt

/**
 * The widget's battery state: a charging, critical or plain battery icon, followed by the level in
 * percent when it is known (level runs from 0 to 1).
 */
@Composable
fun BatteryIndicator(batteryLevel: BatteryLevel) {
    // Charging takes precedence over low battery, so a low, charging lock shows the charge icon.
    val icon = when {
        batteryLevel.isCharging -> R.drawable.battery_charge
        batteryLevel.isLowBattery -> R.drawable.battery_critical
        else -> R.drawable.battery_icon
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            provider = ImageProvider(icon),
            contentDescription = null,
            modifier = GlanceModifier.size(16.dp)
        )
        // A null level or a pending load hides the spacer and the text, leaving the icon alone.
        batteryLevel.level?.takeIf { !batteryLevel.isLoading }?.let { level ->
            Spacer(modifier = GlanceModifier.width(2.dp))
            // The fraction is scaled and rounded: 0.456 gives 45.6, shown as 46%.
            Text(text = "${(level * 100).roundToInt()}%", style = TextStyle(fontSize = 12.sp))
        }
    }
}
