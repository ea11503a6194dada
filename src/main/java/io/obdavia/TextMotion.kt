package io.obdavia

/**
 * Declares the motion to use when animating text changes.
 *
 * @constructor Creates a [TextMotion] declaration.
 * @param linearity The interpolation to use, see [TextMotion.Linearity].
 * @param subpixelTextPositioning Whether glyphs are positioned on subpixel positions.
 */
class TextMotion(
    val linearity: Linearity,
    val subpixelTextPositioning: Boolean
) {
    /**
     * Specifies the linearity of text animation.
     */
    @Suppress("INLINE_CLASS_DEPRECATED")
    inline class Linearity private constructor(private val value: Int) {

        /**
         * The constructor is private, so these three are the only Linearity values. Two Linearity
         * values are equal exactly when their wrapped ints match.
         */
        companion object {
            /** Linear interpolation. */
            val Linear = Linearity(1)

            /** Linear interpolation where possible, exponential otherwise. */
            val Fallback = Linearity(2)

            /** Exponential interpolation. */
            val Exponential = Linearity(3)
        }
    }

    /**
     * Equality covers both properties, so two separately built instances with the same settings
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (linearity != other.linearity) return false
        if (subpixelTextPositioning != other.subpixelTextPositioning) return false

        return true
    }

    override fun hashCode(): Int {
        var result = linearity.hashCode()
        // Uses the same two properties as equals, so equal instances always hash alike.
        result = 31 * result + subpixelTextPositioning.hashCode()
        return result
    }

    /**
     * `when` matches by equals, so a freshly built TextMotion(Fallback, false) prints
     * "TextMotion.Static". Any other combination, such as Linear with subpixel positioning off,
     * prints "Invalid".
     */
    override fun toString(): String {
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        /** Settings for text that is not animated. */
        val Static = TextMotion(
            linearity = Linearity.Fallback,
            subpixelTextPositioning = false
        )

        /** Settings for text that is animated. */
        val Animated = TextMotion(
            linearity = Linearity.Linear,
            subpixelTextPositioning = true
        )
    }
}
