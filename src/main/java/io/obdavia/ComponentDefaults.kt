/*
 * Declares per-button styling values: implementers must supply the colours and alpha, while
 * stroke, 48×48 dp minimum size, unbounded height and 16 padding have defaults.
 */
package io.obdavia

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

interface ButtonDefaults {
    val containerColor: Color
    val contentColor: Color
    val disabledColor: Color
    val strokeWidth: Float get() = 2.0f
    val minSize: DpSize get() = DpSize(48.dp, 48.dp)
    val maxHeight: Float get() = Float.MAX_VALUE
    val alpha: Float
    val paddingDp: Float get() = 16.0f
}
