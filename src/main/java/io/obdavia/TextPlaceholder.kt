/*
 * Describes an inline text placeholder's width, height and vertical alignment. It rejects
 * unspecified sizes and compares by value.
 */
package io.obdavia

import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

class TextPlaceholder(
    /**
     * Placeholder width.
     */
    val width: TextUnit,
    /**
     * Placeholder height.
     */
    val height: TextUnit,
    /**
     * Placeholder vertical align.
     */
    val placeholderVerticalAlign: PlaceholderVerticalAlign,
) {

    init {
        // Construction fails with IllegalArgumentException if width or height is
        // TextUnit.Unspecified, so any instance has both sizes set.
        require(!width.isUnspecified) { "width cannot be TextUnit.Unspecified" }
        require(!height.isUnspecified) { "height cannot be TextUnit.Unspecified" }
    }

    /**
     * Two placeholders are equal when width, height and alignment all match. hashCode combines the
     * same three values with the factor 31, so equal placeholders hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextPlaceholder) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (placeholderVerticalAlign != other.placeholderVerticalAlign) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + placeholderVerticalAlign.hashCode()
        return result
    }

    /**
     * The text begins with "Placeholder(" rather than the class name.
     */
    override fun toString(): String = "Placeholder(" +
        "width=$width, " +
        "height=$height, " +
        "placeholderVerticalAlign=$placeholderVerticalAlign" +
        ")"
}
