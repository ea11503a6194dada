package io.obdavia

import androidx.compose.ui.graphics.Color

/**
 * One cable of the opener's wiring as the cable-mapping screen shows it: the connection's label and
 * colours, and the intercom terminal it goes to.
 */
data class CableData(
    val colorName: TextResource,
    val backgroundColor: Color,
    val textColor: Color,
    val terminal: String
)
