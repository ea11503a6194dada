package io.obdavia

import java.nio.ByteBuffer

/**
 * Command that writes the keypad code, a 32-byte nonce and the security PIN.
 */
internal class KeypadPinCommand(
    val keypadCode: Int,
    val nonce: ByteArray,
    val securityPin: SessionKey,
) : BaseCommand() {
    override fun getCommandId(): Short = 0x6E.toShort()

    override fun serialize(data: ByteBuffer) {
        // putInt writes 4 bytes in the buffer's byte order. The code, the nonce and the PIN are
        // written in that order.
        data.putInt(keypadCode)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
