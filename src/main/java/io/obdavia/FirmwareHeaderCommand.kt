package io.obdavia

import java.nio.ByteBuffer

/**
 * The header of a firmware transfer without a security pin (door sensor): command 0x2A with the
 * firmware version, one byte each for major, minor and patch, and the image size.
 */
class FirmwareHeaderCommand(private val version: ShortArray, private val size: Int) : BaseCommand() {

    override fun getCommandId(): Short = 42

    override fun serialize(data: ByteBuffer) {
        data.put(VersionFormatter.toBytes(version), 0, 3)
        data.putInt(size)
    }
}
