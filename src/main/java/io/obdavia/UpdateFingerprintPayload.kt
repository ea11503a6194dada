package io.obdavia

import java.nio.ByteBuffer

/**
 * Renames a fingerprint entry: the 32-byte fingerprint id, the new name in a fixed 32-byte field,
 * the device's 32-byte challenge and the security pin.
 */
class UpdateFingerprintPayload(
    val fingerprintId: ByteArray,
    val name: String,
    val nonce: ByteArray,
    val securityPin: SessionKey
) : BaseCommand() {

    override fun getCommandId(): Short = 0x96

    override fun serialize(data: ByteBuffer) {
        data.put(fingerprintId, 0, 32)
        putFixedString(data, name, 32)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
