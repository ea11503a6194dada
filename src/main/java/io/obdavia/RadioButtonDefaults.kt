package io.obdavia

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.RadioButtonTokens
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Default radio button colors. Both overloads start from the colors cached on the current
 * MaterialTheme color scheme.
 */
object RadioButtonDefaults {
    /**
     * Creates a [RadioButtonColors] that represents the default colors used in a [RadioButton].
     *
     * @param selectedColor the color used for the radio button when selected and enabled.
     * @param unselectedColor the color used for the radio button when unselected and enabled.
     * @param disabledSelectedColor the color used for the radio button when selected but disabled.
     * @param disabledUnselectedColor the color used for the radio button when unselected and disabled.
     */
    @Composable
    fun colors(
        selectedColor: Color = Color.Unspecified,
        unselectedColor: Color = Color.Unspecified,
        disabledSelectedColor: Color = Color.Unspecified,
        disabledUnselectedColor: Color = Color.Unspecified
    ): RadioButtonColors = MaterialTheme.colorScheme.defaultRadioButtonColors.copy(
        selectedColor,
        unselectedColor,
        disabledSelectedColor,
        disabledUnselectedColor
    )

    /**
     * Creates a [RadioButtonColors] that represents the default colors used in a [RadioButton].
     */
    @Composable
    fun colors(): RadioButtonColors = MaterialTheme.colorScheme.defaultRadioButtonColors

    // Built once per color scheme and cached on it.
    val ColorScheme.defaultRadioButtonColors: RadioButtonColors
        get() {
            // Returns the cached colors when the scheme has them. Otherwise it builds them from
            // the tokens and stores them, so later calls on the same scheme reuse that one
            // instance. Both disabled colors take their token color with alpha replaced by 0.38.
            return defaultRadioButtonColorsCached ?: RadioButtonColors(
                fromToken(RadioButtonTokens.SelectedIconColor),
                fromToken(RadioButtonTokens.UnselectedIconColor),
                fromToken(RadioButtonTokens.DisabledSelectedIconColor).copy(alpha = 0.38f),
                fromToken(RadioButtonTokens.DisabledUnselectedIconColor).copy(alpha = 0.38f)
            ).also { defaultRadioButtonColorsCached = it }
        }
}
