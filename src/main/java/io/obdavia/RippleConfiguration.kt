/*
 * Immutable ripple settings (a color and an optional alpha) with value equality and a readable
 * toString.
 */
package io.obdavia

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class RippleConfiguration(
    val color: Color = Color.Unspecified,
    val rippleAlpha: RippleAlpha? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleConfiguration) return false
        // Both fields must match, and two null alphas count as equal.
        if (color != other.color) return false
        if (rippleAlpha != other.rippleAlpha) return false
        return true
    }

    override fun hashCode(): Int {
        var r = color.hashCode()
        // Standard 31-multiplier fold of both fields, where a null rippleAlpha contributes 0.
        r = 31 * r + (rippleAlpha?.hashCode() ?: 0)
        return r
    }

    override fun toString(): String = "RippleConfiguration(color=$color, rippleAlpha=$rippleAlpha)"
}
