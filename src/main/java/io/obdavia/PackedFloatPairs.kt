package io.obdavia

/** Packs the raw bits of both floats into one value, the first float in the high 32 bits. */
public fun packFloats(val1: Float, val2: Float = val1): PackedFloatPair {
    val v1 = val1.toRawBits().toLong()
    val v2 = val2.toRawBits().toLong()
    // Masking v2 stops its sign extension from overwriting the high 32 bits.
    return PackedFloatPair((v1 shl 32) or (v2 and 0xFFFFFFFFL))
}
