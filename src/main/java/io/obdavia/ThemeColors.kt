/*
 * Default selection colors: one accent color and the same color at 40% alpha, offered through a
 * CompositionLocal whose default is that palette.
 */
package io.obdavia

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

internal object ThemeColors {
    /**
     * The factory reads defaultPalette only when the local is first read with no provider, so
     * declaring defaultPalette later in the object is not a problem.
     */
    val defaultColors: ProvidableCompositionLocal<SelectionColors> =
        compositionLocalOf(
            defaultFactory = { defaultPalette },
        )

    private val accentColorValue: Color = Color(0xFF4286F4)

    val defaultPalette: SelectionColors =
        SelectionColors(
            accentColorValue,
            accentColorValue.copy(alpha = 0.4f),
        )
}
