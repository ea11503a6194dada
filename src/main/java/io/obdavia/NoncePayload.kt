package io.obdavia

import java.nio.ByteBuffer

/**
 * Command payload carrying a 32 byte nonce.
 */
class NoncePayload(val nonce: ByteArray) : BaseCommand() {
    /**
     * Writes exactly the first 32 bytes; a shorter nonce makes put throw instead of padding.
     */
    override fun serialize(data: ByteBuffer) {
        data.put(nonce, 0, 32)
    }

    override fun getCommandId(): Short = 0x9A
}
