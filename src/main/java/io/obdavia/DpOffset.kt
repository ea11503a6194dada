package io.obdavia

import androidx.compose.ui.unit.Dp

/**
 * A two-dimensional offset in [Dp], packed into a single [Long]:
 * the upper 32 bits hold the horizontal and the lower 32 bits the vertical component.
 */
@JvmInline
value class DpOffset internal constructor (val packedValue: Long) {
    /**
     * The horizontal component of a [DpOffset].
     */
    val dx: Dp get() {
        // Shifting right by 32 and truncating with toInt keeps the upper half of the packed value.
        val value = Float.fromBits((packedValue shr 32).toInt())
        return Dp(value)
    }

    /**
     * The vertical component of a [DpOffset].
     */
    val dy: Dp get() {
        // The mask keeps only the lower 32 bits, which hold the vertical component.
        val value = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        return Dp(value)
    }

    override fun toString(): String {
        // This compares raw bits, so only this exact NaN pattern prints as Unspecified.
        return if (packedValue != 0x7FC000007FC00000L) {
            "($dx, $dy)"
        } else {
            "DpOffset.Unspecified"
        }
    }

    companion object {
        /**
         * A [DpOffset] with 0 dp for both [dx] and [dy].
         */
        val Zero = DpOffset(0L)

        /**
         * An offset whose components are both NaN.
         */
        val Unspecified = DpOffset(0x7FC000007FC00000L)
    }
}
