/*
 * Serializes a fingerprint confirmation command into a ByteBuffer as fingerprint id, nonce and
 * security pin, in that order.
 */
package io.obdavia

import java.nio.ByteBuffer

class FingerprintConfirmPayload(
    var fingerprintId: ByteArray,
    var nonce: ByteArray,
    var securityPin: SessionKey
) : BaseCommand() {

    override fun getCommandId(): Short = 0x0097

    override fun serialize(data: ByteBuffer) {
        // Copies exactly 32 bytes from each array. A shorter array throws
        // IndexOutOfBoundsException, and a buffer with too little room throws
        // BufferOverflowException.
        data.put(fingerprintId, 0, 32)
        data.put(nonce, 0, 32)

        securityPin.writeTo(data)
    }
}
