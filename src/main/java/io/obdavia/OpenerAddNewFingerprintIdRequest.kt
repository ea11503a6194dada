package io.obdavia

import java.nio.ByteBuffer

/**
 * Adds a fingerprint id linked to a keypad code id: the 32-byte fingerprint id, the code id, the
 * name in a fixed 32-byte field, the device's 32-byte challenge and the security pin.
 */
class OpenerAddNewFingerprintIdRequest(
    val fingerprintId: ByteArray,
    val keypadCodeId: Short,
    val name: String,
    val nonce: ByteArray,
    val securityPin: SessionKey
) : BaseCommand() {

    override fun getCommandId(): Short = 0x95

    override fun serialize(data: ByteBuffer) {
        data.put(fingerprintId, 0, 32)
        data.putShort(keypadCodeId)
        putFixedString(data, name, 32)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
