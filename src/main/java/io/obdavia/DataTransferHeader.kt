package io.obdavia

import java.nio.ByteBuffer

/**
 * Starts a multi-purpose transfer (command 0x121, between its status reply 0x120 and its data
 * packets 0x122): what is transferred, the full data size and the security pin.
 */
class DataTransferHeader(
    val type: Type,
    val size: Int,
    val securityPin: SessionKey
) : BaseCommand() {

    /** What the transferred data is; DAC is the device attestation certificate. */
    enum class Type(val value: Byte) {
        DAC(1)
    }

    override fun getCommandId(): Short = 0x121

    override fun serialize(data: ByteBuffer) {
        data.put(type.value)
        data.putInt(size)
        securityPin.writeTo(data)
    }
}
