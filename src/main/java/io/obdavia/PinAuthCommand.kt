/*
 * Command 142, which writes the first 32 nonce bytes and then has the security pin write itself.
 */
package io.obdavia

import java.nio.ByteBuffer

class PinAuthCommand(
    private val nonce: ByteArray,
    private var securityPin: SessionKey
) : BaseCommand() {
    override fun getCommandId(): Short = 142

    override fun serialize(data: ByteBuffer) {
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }

    companion object {

    }
}
