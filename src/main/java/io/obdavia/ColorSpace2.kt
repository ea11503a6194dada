/*
 * Identifies colour spaces by a Long that packs two ints, so comparing or hashing them is a plain
 * Long operation; the constants are built with the private pack, and nameOf maps a value back to a
 * display name by comparing it with each constant.
 */
package io.obdavia

@Suppress("NOTHING_TO_INLINE")
class ColorSpace2 {
    companion object {
        inline fun isSameColorSpace(v1: Long, v2: Long) = v1 == v2

        /**
         * Returns the upper int, e.g. 3 for RGB, XYZ and LAB and 4 for CMYK.
         */
        inline fun getHighBits(v: Long): Int = (v shr 32).toInt()

        inline fun hashValue(v: Long) = v.hashCode()

        // Packs two ints into one long: high in the upper 32 bits, low in the lower 32 bits.
        private inline fun pack(high: Int, low: Int): Long {
            // Masking low stops a negative low from sign-extending over the high bits; e.g.
            // pack(3, 2) gives 0x0000000300000002.
            return (high.toLong() shl 32) or (low.toLong() and 0xffffffffL)
        }

        inline fun pack(v: Long) = v

        val RGB = pack(3, 0)

        val XYZ = pack(3, 1)

        val LAB = pack(3, 2)

        private val CMYK = pack(4, 3)
        fun nameOf(v: Long): String {
            return if (isSameColorSpace(v, RGB)) "Rgb"
            else if (isSameColorSpace(v, XYZ)) "Xyz"
            else if (isSameColorSpace(v, LAB)) "Lab"
            else if (isSameColorSpace(v, CMYK)) "Cmyk"
            else "Unknown"
        }
    }
}
