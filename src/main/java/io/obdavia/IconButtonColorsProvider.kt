/*
 * Supplies icon button colors from the current color scheme and LocalContentColor.
 * cachedIconButtonColors builds a set only when the scheme's e() returns null, and passes that set
 * to Y.
 */
package io.obdavia

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object IconButtonColorsProvider {
    private fun cachedIconButtonColors(cache: ColorScheme, contentColor: Color): IconButtonColors {
        var iconButtonColors = cache.e()
        return if (iconButtonColors == null) {
            iconButtonColors = IconButtonColors(
                containerColor = Color.g(),
                contentColor = contentColor,
                disabledContainerColor = Color.g(),
                disabledContentColor = contentColor.copy(alpha = 0.38f)
            )
            cache.Y(iconButtonColors)
            iconButtonColors
        } else {
            iconButtonColors
        }
    }

    @Composable
    fun iconButtonColors(
    ): IconButtonColors {
        val localContentColor = LocalContentColor.current
        val iconButtonColors = cachedIconButtonColors(MaterialTheme.colorScheme, localContentColor)
        // When the colors already match LocalContentColor they are returned as they are. Otherwise
        // a copy takes the current color, with 38% alpha for disabled content, and the first set
        // is left unchanged.
        return if (iconButtonColors.contentColor == localContentColor) {
            iconButtonColors
        } else {
            iconButtonColors.copy(
                contentColor = localContentColor,
                disabledContentColor = localContentColor.copy(alpha = 0.38f),
            )
        }
    }
}
