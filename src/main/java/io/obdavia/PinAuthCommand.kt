package io.obdavia

import java.nio.ByteBuffer

class PinAuthCommand(
    private val nonce: ByteArray,
    private var securityPin: SessionKey
) : BaseCommand() {
    override val commandId: Short
        get() = 142

    override fun serialize(data: ByteBuffer) {
        // Writes exactly the first 32 bytes of the nonce; a shorter array throws.
        data.put(nonce, 0, 32)
        securityPin.serialize(data)
    }

    companion object {

    }
}
