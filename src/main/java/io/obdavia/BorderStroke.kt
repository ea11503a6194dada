package io.obdavia

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

/**
 * A border of the given width, drawn with the given brush.
 *
 * @param width The width of this border.
 * @param brush The brush the border is drawn with.
 */
class BorderStroke(val width: Dp, val brush: Brush) {

    /**
     * Equality compares width and brush only, matching the fields used in hashCode so equal
     * strokes hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderStroke) return false
        if (width != other.width) return false
        if (brush != other.brush) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two field hashes with the usual 31 multiplier, so strokes that differ only
        // in field order of contribution still spread out.
        var result = width.hashCode()
        result = 31 * result + brush.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorderStroke(width=$width, brush=$brush)"
    }
}
