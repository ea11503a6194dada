/*
 * Holds four colors for a radio button and picks one for each enabled and selected state.
 * radioColor returns a State<Color>: while enabled it animates to the target over 100 ms, and
 * while disabled it switches at once. copy replaces only the colors that are specified. equals and
 * hashCode both use all four fields, so instances with equal colors compare equal and hash alike.
 */
package io.obdavia

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Represents the color used by the Radio button in different states.
 */
class RadioButtonColors constructor(
    val selectedColor: Color,
    val unselectedColor: Color,
    val disabledSelectedColor: Color,
    val disabledUnselectedColor: Color
) {

    /**
     * Returns a copy of these colors; an unspecified color keeps the current one.
     */
    fun copy(
        selectedColor: Color,
        unselectedColor: Color,
        disabledSelectedColor: Color,
        disabledUnselectedColor: Color
    ): RadioButtonColors =
        RadioButtonColors(
            if (selectedColor != Color.Unspecified) selectedColor else this.selectedColor,
            if (unselectedColor != Color.Unspecified) unselectedColor else this.unselectedColor,
            if (disabledSelectedColor != Color.Unspecified) disabledSelectedColor else this.disabledSelectedColor,
            if (disabledUnselectedColor != Color.Unspecified) disabledUnselectedColor else this.disabledUnselectedColor
        )

    /**
     * Represents the color used by the radiobutton, depending on [enabled] and [selected].
     *
     * @param enabled whether the radiobutton is enabled
     * @param selected whether the radiobutton is selected
     */
    @Composable
    internal fun radioColor(enabled: Boolean, selected: Boolean): State<Color> {
        // Example: enabled=false and selected=true picks disabledSelectedColor.
        val target =
            if (enabled) {
                if (selected) selectedColor else unselectedColor
            } else {
                if (selected) disabledSelectedColor else disabledUnselectedColor
            }

        // Only changes while enabled are animated; disabling shows the disabled color at once,
        // while selecting an enabled button fades over 100 ms.
        return if (enabled) {
            animateColorAsState(target, tween(durationMillis = 100))
        } else {
            rememberUpdatedState(target)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is RadioButtonColors) return false

        if (selectedColor != other.selectedColor) return false
        if (unselectedColor != other.unselectedColor) return false
        if (disabledSelectedColor != other.disabledSelectedColor) return false
        if (disabledUnselectedColor != other.disabledUnselectedColor) return false

        return true
    }

    /**
     * Combines the four hashes with multiplier 31 in field order, the same fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        result = 31 * result + disabledSelectedColor.hashCode()
        result = 31 * result + disabledUnselectedColor.hashCode()
        return result
    }
}
