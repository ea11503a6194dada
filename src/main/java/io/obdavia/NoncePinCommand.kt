/*
 * Command 152 serializes the first 32 nonce bytes, then has the session key write itself.
 */
package io.obdavia

import java.nio.ByteBuffer

class NoncePinCommand( //0x98
    val nonce: ByteArray,
    val securityPin: SessionKey) : BaseCommand() {
    override fun serialize(data: ByteBuffer) {
        data.put(this.nonce, 0, 32)
        this.securityPin.writeTo(data)
    }

    override fun getCommandId(): Short {
        return 152
    }
}
