package io.obdavia

import java.nio.ByteBuffer

/**
 * Requests internal log entries (command 101; the entries come back as command 102 and their count
 * as 103): the start index, how many entries, the sort order, whether the total count is wanted,
 * the device's 32-byte challenge and the security pin.
 */
class LogEntriesRequestData(
    val startIndex: Int,
    val count: Short,
    val sortOrder: Byte,
    val totalCount: Boolean,
    val nonce: ByteArray,
    val securityPin: SessionKey
) : BaseCommand() {

    override fun getCommandId(): Short = 101

    override fun serialize(data: ByteBuffer) {
        data.putInt(startIndex)
        data.putShort(count)
        data.put(sortOrder)
        data.put((if (totalCount) 1 else 0).toByte())
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
