/*
 * Renders a fixed-width device card from optional settings. GlanceWidgetCompose composes nothing
 * when settings is null. Otherwise it turns several settings fields into display values, passing
 * fields into parameters as they stand, and hands them to GlanceWidgetComposeContent. That
 * function stacks the name and Bluetooth row, the state and percent texts, and a row with an
 * optional battery and a trailing text. It ends with up to two LockButtons, or a lock icon when
 * neither action is given.
 */
package io.obdavia

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun GlanceWidgetCompose(
    settings: SmartLockSettings? = null,
) {
    // Inside apply, bare names resolve to settings members, and the local vals below shadow the
    // fields of the same name.
    settings?.apply {
        // The result is used as a string resource id. The sentinel -1 selects the charging
        // message, and any other value must itself be a valid resource id, or stringResource
        // fails.
        val batteryLevel = when (batteryLevel) {
            -1 -> R.string.msg_charging
            else -> batteryLevel
        }

        // -1 means no range. Otherwise the value is scaled by 100, so 75 becomes 0.75f.
        val batteryRange = when (unlatchDuration) {
            -1 -> null
            else -> unlatchDuration / 100f
        }

        // optionalValue is treated as a string resource id further down, so it must be null or a
        // real id.
        GlanceWidgetComposeContent(
            deviceName = serialNumber,
            deviceState = stringResource(batteryLevel),
            batteryPercent = optionalValue,
            isPaired = isPaired,
            batteryInfo = BatteryLevel(batteryRange, showBattery = isOptimizedLocking, isPaired = isDstEnabled),
            lastUpdate = deviceName,
            firstInfo = deviceGeneration,
            secondInfo = deviceType
        )
    }
}

@Composable
fun GlanceWidgetComposeContent(
    deviceName: String,
    deviceState: String,
    batteryPercent: Int?,
    isPaired: Boolean,
    batteryInfo: BatteryLevel,
    lastUpdate: String,
    firstInfo: LockAction?,
    secondInfo: LockAction?,
) {
    // The drawable is painted behind the content, and the box is as wide as the content.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .paint(painterResource(R.drawable.rounded_corner)),
    ) {
        // A 158dp width minus 16dp padding on each side leaves 126dp for the column.
        Box(
            modifier = Modifier
                .width(158.dp)
                .padding(16.dp),
        ) {
            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = deviceName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = colorResource(R.color.light_green),
                            fontSize = 12.sp
                        ),
                    )

                    // The weighted spacer takes all leftover width, which pins the Bluetooth icon
                    // to the row's end even when the name is short.
                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        painter = painterResource(R.drawable.bluetooth),
                        contentDescription = stringResource(R.string.ble_callback_descr),
                        modifier = Modifier
                            .width(17.dp)
                            .height(19.dp),
                    )
                }

                Text(
                    text = deviceState,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(R.color.green),
                        fontSize = 16.sp
                    ),
                )

                // A null id gives empty text instead of a resource lookup.
                val percent = batteryPercent?.let { stringResource(it) } ?: ""

                Text(
                    text = percent,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(R.color.light_green),
                        fontSize = 16.sp
                    ),
                )

                Spacer(modifier = Modifier.height(4.dp))

                Row(
                    modifier = Modifier.wrapContentHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Scale is a drawing transform, so the battery keeps its full layout size
                    // while drawing at 80%. When unpaired, the weighted spacer still pushes the
                    // trailing text to the end.
                    if (isPaired) {
                        Battery(
                            modifier = Modifier.scale(0.8f),
                            level = batteryInfo
                        )
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    Text(
                        text = lastUpdate,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = colorResource(R.color.light_green),
                            fontSize = 12.sp
                        )
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                }

                // Each present action gets weight 1f, so two buttons split the width equally and a
                // single button fills the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                ) {
                    if (firstInfo != null) {
                        LockButton(
                            icon = firstInfo.icon,
                            text = stringResource(firstInfo.title),
                            modifier = Modifier.weight(1f).padding(2.dp)
                        )
                    }

                    if (secondInfo != null) {
                        LockButton(
                            icon = secondInfo.icon,
                            text = stringResource(secondInfo.title),
                            modifier = Modifier.weight(1f).padding(2.dp)
                        )
                    }
                }

                // The icon appears only when both actions are null, so the card never shows
                // buttons and this icon together.
                if (firstInfo == null && secondInfo == null) {
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The spacer pushes the lock icon to the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                        Image(
                            painter = painterResource(R.drawable.lock_circle),
                            contentDescription = stringResource(R.string.smartlock_icon_image_description),
                            modifier = Modifier.height(24.dp).wrapContentWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a rounded tile with an optional tinted icon above a single ellipsized label. The caller's
 * modifier is applied first, so its weight and padding sit outside the clip. Clipping comes before
 * background, so the fill follows the 11dp corners. The label also serves as the icon's content
 * description.
 */
@SuppressLint("RestrictedApi")
@Composable
fun LockButton(
    icon: Int?,
    text: String,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(11.dp))
            .wrapContentHeight()
            .background(colorResource(R.color.light_fog)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(6.dp))

            // Without an icon, only the label sits between the two 6dp spacers.
            if (icon != null) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = text,
                    modifier = Modifier.size(width = 22.dp, height = 22.dp),
                    colorFilter = ColorFilter.tint(Color.Red),
                )
            }

            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.green),
                    fontSize = 11.sp
                ),
            )
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
