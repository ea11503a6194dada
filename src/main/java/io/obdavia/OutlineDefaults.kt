/*
 * Default outline styling: the OutlineVariant color key and a 1dp border.
 */
package io.obdavia

import androidx.compose.ui.unit.Dp

internal object OutlineDefaults {
    val color: ColorSystemKey = ColorSystemKey.OutlineVariant
    val borderWidth: Dp = 1.dp
}
