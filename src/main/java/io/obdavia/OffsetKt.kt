package io.obdavia

/**
 * x goes in the high 32 bits and y in the low 32. y is masked because toLong sign-extends a
 * negative raw Int, which would overwrite x.
 */
fun Offset(x: Float, y: Float): Offset {
    val xBits = x.toRawBits().toLong()
    return Offset((y.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32))
}

val Offset.isFinite: Boolean
    get() {
        // A half becomes zero only when its exponent bits were all set (infinity or NaN)
        val v = (packedValue and 0x7f800000_7f800000L) xor 0x7f800000_7f800000L
        // Zero only when neither half of v is zero, that is, when both x and y are finite.
        return (v.inv() and (v - 0x00000001_00000001L) and 0x80000000_80000000UL.toLong()) == 0L
    }

// Both halves holding the NaN bit pattern mark an unspecified offset
inline val Offset.isSpecified: Boolean get() = (packedValue and 0x7fffffff_7fffffffL) != 0x7fc00000_7fc00000L

/**
 * The mask drops both sign bits, so a NaN of either sign in both halves counts as unspecified.
 */
inline val Offset.isUnspecified: Boolean get() = (packedValue and 0x7fffffff_7fffffffL) == 0x7fc00000_7fc00000L

fun lerp(start: Offset, stop: Offset, fraction: Float): Offset {
    val x = lerp(
        Float.fromBits((start.packedValue shr 32).toInt()),
        Float.fromBits((stop.packedValue shr 32).toInt()),
        fraction,
    )
    val y = lerp(
        Float.fromBits((start.packedValue and 0xffffffffL).toInt()),
        Float.fromBits((stop.packedValue and 0xffffffffL).toInt()),
        fraction,
    )
    // Repacks in the same layout as Offset(x, y), x high and y low.
    return Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
}
