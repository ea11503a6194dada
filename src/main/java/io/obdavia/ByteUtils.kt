package io.obdavia

/** Byte helpers for parsing device replies. */
object ByteUtils {

    /** The byte read as unsigned: 0xC8 gives 200, not -56. */
    @JvmStatic
    fun toUnsignedInt(value: Byte): Int = value.toInt() and 0xFF
}
