package io.obdavia

import java.nio.ByteBuffer

/**
 * Command that writes a 32-byte nonce followed by the security PIN.
 */
class SecurityChallengeCommand(
    val nonce: ByteArray,
    val securityPin: SessionKey,
) : BaseCommand() {
    override fun getCommandId(): Short = 0x89.toShort()

    override fun serialize(data: ByteBuffer) {
        // The nonce must hold at least 32 bytes, or put throws. Only the first 32 bytes are
        // written.
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
