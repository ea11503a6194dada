package io.obdavia

import java.nio.ByteBuffer

class RawCommandMessage(toSend: ByteArray) : BaseCommand() {
    override val commandId :Short get() = 0x122

    /**
     * Writes nothing. payload is the caller's toSend array itself, not a copy.
     */
    override fun serialize(data: ByteBuffer) {
    }

    override val payload: ByteArray = toSend

    companion object
}
