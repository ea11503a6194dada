package io.obdavia

import com.google.protobuf.ByteString

/**
 * Reads the extra values a device state message carries in its payload bytes: a run of entries,
 * each a one-byte id, a one-byte length and that many value bytes. A truncated last entry ends the
 * run.
 */
object PayloadCodec {

    fun parse(payload: ByteString): Map<Int, ByteArray> {
        val bytes = payload.toByteArray()
        val values = LinkedHashMap<Int, ByteArray>()
        var offset = 0
        while (offset + 2 <= bytes.size) {
            val id = bytes[offset].toInt() and 0xFF
            val length = bytes[offset + 1].toInt() and 0xFF
            offset += 2
            if (offset + length > bytes.size) {
                break
            }
            values[id] = bytes.copyOfRange(offset, offset + length)
            offset += length
        }
        return values
    }
}
