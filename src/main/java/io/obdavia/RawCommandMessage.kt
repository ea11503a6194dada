/*
 * Command with id 0x122 whose payload is the byte array passed in; serialize adds nothing.
 */
package io.obdavia

import java.nio.ByteBuffer

class RawCommandMessage(toSend: ByteArray) : BaseCommand() {
    override fun getCommandId(): Short = 0x122

    override fun serialize(data: ByteBuffer) {
    }

    private val payload: ByteArray = toSend

    override fun getPayload(): ByteArray = payload

    companion object
}
