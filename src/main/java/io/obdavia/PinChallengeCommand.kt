package io.obdavia

import java.nio.ByteBuffer

/**
 * Pin challenge command
 * @property timeout timeout
 * @property nonce nonce, 32 bytes are written
 * @property securityPin security pin
 */
class PinChallengeCommand(private var timeout: Short, private var nonce: ByteArray, private var securityPin: SessionKey) : BaseCommand() {
    override fun serialize(data: ByteBuffer) {
        // Field order is timeout, then nonce, then pin.
        data.putShort(timeout)
        // Exactly 32 bytes are written, so a shorter nonce throws.
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }

    override fun getCommandId(): Short = 0x110

    companion object
}
