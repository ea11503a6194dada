/*
 * Reads and packs three 8-bit channels in an Int: red in the low byte, green in the middle byte,
 * blue in bits 16 to 23.
 */
package io.obdavia

@Suppress("NOTHING_TO_INLINE")
internal object ColorChannels {
    inline fun green(color: Int): Int = (color shr 8) and 0xFF

    inline fun blue(color: Int): Int = (color shr 16) and 0xFF

    inline fun red(color: Int): Int = color and 0xFF

    /**
     * Example: packRgb(0x12, 0x34, 0x56) gives 0x563412; inputs are not masked.
     */
    inline fun packRgb(r: Int, g: Int, b: Int): Int =
        (r) or (g shl 8) or (b shl 16)

    inline fun packChannels(r: Int, g: Int, b: Int): Int =
        packRgb(r, g, b)

    inline fun lowByte(mask: Int): Int = mask and 0xFF

    inline fun midByte(mask: Int): Int = (mask shr 8) and 0xFF

    inline fun highByte(mask: Int): Int = (mask shr 16) and 0xFF
}
