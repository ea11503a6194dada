/*
 * Describes a placement on two axes as a pair of small integer-backed values, one horizontal and
 * one vertical, each with three preset positions. The companion offers nine combined presets plus
 * the single-axis values. Equality and hashing depend only on the two axis values, so two
 * instances built from the same pair compare equal.
 */
package io.obdavia

class Alignment2(
    val horizontal: Horizontal,
    val vertical: Vertical
) {
    /**
     * Inline wrapper around an Int; the presets use 0, 1 and 2 for start, center and end, and
     * nothing here rejects other numbers.
     */
    @JvmInline
    value class Horizontal(val value: Int) {
        companion object {
            val Start = Horizontal(0)
            val CenterHorizontally = Horizontal(1)
            val End = Horizontal(2)
        }
    }

    @JvmInline
    value class Vertical(val value: Int) {
        companion object {
            val Top = Vertical(0)
            val CenterVertically = Vertical(1)
            val Bottom = Vertical(2)
        }
    }

    companion object {
        val TopStart  = Alignment2(Horizontal.Start, Vertical.Top)
        val TopCenter = Alignment2(Horizontal.CenterHorizontally, Vertical.Top)
        val TopEnd    = Alignment2(Horizontal.End, Vertical.Top)

        val CenterStart  = Alignment2(Horizontal.Start, Vertical.CenterVertically)
        val Center       = Alignment2(Horizontal.CenterHorizontally, Vertical.CenterVertically)
        val CenterEnd    = Alignment2(Horizontal.End, Vertical.CenterVertically)

        val BottomStart  = Alignment2(Horizontal.Start, Vertical.Bottom)
        val BottomCenter = Alignment2(Horizontal.CenterHorizontally, Vertical.Bottom)
        val BottomEnd    = Alignment2(Horizontal.End, Vertical.Bottom)

        /**
         * These re-export the single-axis presets so callers can reach them through Alignment2
         * directly.
         */
        val Top: Vertical = Vertical.Top
        val CenterVertically: Vertical = Vertical.CenterVertically
        val Bottom: Vertical = Vertical.Bottom

        val Start: Horizontal = Horizontal.Start
        val CenterHorizontally: Horizontal = Horizontal.CenterHorizontally
        val End: Horizontal = Horizontal.End
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes returns false for null and for any other type before the cast
        // below.
        if (other?.javaClass != Alignment2::class.java) return false
        other as Alignment2
        if (horizontal != other.horizontal) return false
        if (vertical != other.vertical) return false

        return true
    }

    /**
     * Combines the two axis hashes with the usual 31 multiplier, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = horizontal.hashCode()
        result = 31 * result + vertical.hashCode()
        return result
    }

    override fun toString(): String {
        return "Alignment(horizontal=$horizontal, vertical=$vertical)"
    }
}
