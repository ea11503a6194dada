/*
 * Command 0x17 sending the given firmware bytes as payload; serialize adds nothing.
 */
package io.obdavia

import java.nio.ByteBuffer

class FirmwareChunkCommand(private val firmwarePart: ByteArray) : BaseCommand() {
    companion object;

    override fun getCommandId(): Short = 0x17

    override fun serialize(data: ByteBuffer) = Unit

    override fun getPayload(): ByteArray = firmwarePart
}
