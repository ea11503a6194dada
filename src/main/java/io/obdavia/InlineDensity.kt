/*
 * Packs density and font scale into one Long: the density's float bits go in the upper 32 bits and
 * the font scale's in the lower 32.
 */
package io.obdavia

import androidx.compose.ui.unit.Density

@JvmInline
internal value class InlineDensity(val packedValue: Long) {

    /**
     * Masking with 0xffffffffL keeps a negative font-scale bit pattern from sign-extending over
     * the density half.
     */
    constructor(density: Float, fontScale: Float) : this(
        (density.toRawBits().toLong() shl 32) or
            (fontScale.toRawBits().toLong() and 0xffffffffL)
    )

    constructor(density: Density) : this(density.density, density.fontScale)

    val density: Float get() = java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
    val fontScale: Float get() = java.lang.Float.intBitsToFloat((packedValue and 0xffffffffL).toInt())

    override fun toString(): String = "InlineDensity(density=$density, fontScale=$fontScale)"

    companion object {
        val Unspecified = InlineDensity(Float.NaN, Float.NaN)
    }
}
