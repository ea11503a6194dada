package io.obdavia

// Values whose flag is set sort before those without it; otherwise the float part decides.
fun compare(first: Long, second: Long): Int {
    val firstFlag = unpackFlag(first)
    if (firstFlag != unpackFlag(second)) {
        return if (firstFlag) {
            -1
        } else {
            1
        }
    }
    // NaN makes signum NaN, and toInt turns that into 0.
    return Math.signum(unpackFloat(first) - unpackFloat(second)).toInt()
}

fun pack(packedValue: Long): Long = packedValue

/**
 * The float sits in the high 32 bits; the flag takes the low 32 bits, and any nonzero bit there
 * counts as set.
 */
fun unpackFloat(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

fun unpackFlag(packed: Long): Boolean = (packed and 0xFFFF_FFFF).toInt() != 0
