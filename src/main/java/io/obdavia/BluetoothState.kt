package io.obdavia

import androidx.compose.ui.graphics.Color

/** The state of the phone's end of a connection row, shown as the colour of the phone icon. */
enum class BluetoothState(val color: Color) {
    LOADING(Color(0xFF9E9E9E)),
    ONLINE(Color(0xFF388E3C)),
    TURNED_OFF(ErrorColor)
}
