/*
 * Density whose sp and px conversions go through a FontScaleConverter: toSp first divides px by
 * density to get dp (100px at density 2 gives 50dp).
 */
package io.obdavia

import androidx.compose.ui.unit.Density

internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontScaleConverter,
) : Density {
    override fun toSp(px: Float): Long = spOf(converter.convertDpToSp(px / density))

    override fun toPx(sp: Long): Float {
        // toPx accepts only values whose unit is sp and rejects any other unit.
        check(sp.isSp) { "Only Sp can convert to Px" }
        return converter.convertSpToDp(spValue(sp)) * density
    }
}
