package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * The state of the line between phone and device in a connection row: its colour and the icon
 * drawn on it (none while loading or online). LOADING draws a moving progress bar instead.
 */
enum class LoadState(val color: Color, @DrawableRes val iconRes: Int?) {
    LOADING(ProgressColor, null),
    ONLINE(Color(0xFF388E3C), null),
    OFFLINE(Color(0xFF9E9E9E), R.drawable.ic_ble_connection_not_ok),
    UNSTABLE(WarningColor, R.drawable.ic_ble_connection_uncertain),
    TROUBLE(ErrorColor, R.drawable.ic_ble_connection_not_reached),
    PurchaseRMA(Color(0xFF9E9E9E), R.drawable.ic_nuki_cloud_new)
}
