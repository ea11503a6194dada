package io.obdavia

import androidx.compose.ui.graphics.Color

/** The state of the device's end of a connection row, shown as the colour of the device icon. */
enum class RemoteState(val color: Color) {
    LOADING(Color(0xFF9E9E9E)),
    ONLINE(Color(0xFF388E3C)),
    OFFLINE(Color(0xFF9E9E9E)),
    UNSTABLE(WarningColor),
    TROUBLE(ErrorColor)
}
