package io.obdavia

import java.nio.ByteBuffer

/**
 * Asks a door sensor to install the firmware it has received: command 0x2C (firmware update, as
 * for the other devices) with the operation's data as its payload.
 */
class FirmwareUpdateRequestData(private val data: ByteArray) : BaseCommand() {

    override fun getCommandId(): Short = 44

    override fun serialize(buffer: ByteBuffer) {
        buffer.put(data)
    }
}
