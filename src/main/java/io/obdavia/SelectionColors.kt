package io.obdavia

import androidx.compose.ui.graphics.Color

/**
 * Defines the selection handle and selection background colors.
 *
 * @param handleColor The color of the selection handles.
 * @param backgroundColor The background color of the selected text area.
 */
class SelectionColors(
    val handleColor: Color,
    val backgroundColor: Color
) {
    /**
     * Equality compares both colors by value, not by instance identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionColors) return false
        if (handleColor != other.handleColor) return false
        if (backgroundColor != other.backgroundColor) return false
        return true
    }

    /**
     * Combines both colors with multiplier 31, so equal instances always hash equally.
     */
    override fun hashCode(): Int = handleColor.hashCode() * 31 + backgroundColor.hashCode()

    override fun toString(): String =
        "SelectionColors(selectionHandleColor=$handleColor, selectionBackgroundColor=$backgroundColor)"
}
