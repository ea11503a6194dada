/*
 * Puts x's raw bits in the high 32 bits and y's in the low 32, then encodes the long.
 */
package io.obdavia

fun packFloats(x: Float, y: Float): Long {
    val v1 = x.toRawBits().toLong()
    val v2 = y.toRawBits().toLong() and 0xffffffffL
    val shifted = v1 shl 32
    return LongCodec.encode(shifted or v2)
}
