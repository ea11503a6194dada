package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * The device sheet's battery state: a charging, critical or plain battery icon, followed by the
 * level in percent when it is known and not loading.
 */
@Composable
fun BatteryStatusContent(batteryLevel: BatteryLevel) {
    val icon = when {
        batteryLevel.isCharging -> R.drawable.battery_charge
        batteryLevel.isLowBattery -> R.drawable.battery_critical
        else -> R.drawable.battery_icon
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(16.dp))
        batteryLevel.level?.takeIf { !batteryLevel.isLoading }?.let { level ->
            Spacer(modifier = Modifier.width(2.dp))
            Text(text = "${(level * 100).roundToInt()}%")
        }
    }
}
