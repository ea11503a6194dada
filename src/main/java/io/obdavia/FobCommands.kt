package io.obdavia

import java.nio.ByteBuffer
import java.security.MessageDigest

// The fob's commands that the tree gives no class for; their ids and layouts stand in CommandTable (fob section).

/** Gives the fob an authorization on a device (8): device kind, type, authorization id, shared key (32), name (32). */
class FobAddAuthorizationCommand(private val data: FobAuthorizationData) : BaseCommand() {
    override fun getCommandId(): Short = 8

    override fun serialize(buffer: ByteBuffer) {
        buffer.put(data.fobDeviceType)
        buffer.put(data.type)
        buffer.putInt(data.authId)
        buffer.put(data.sharedKey, 0, 32)
        putFixedString(buffer, data.name, 32)
    }
}

/** Asks for a page of the fob's authorization entries (10): the first entry's index and how many; answered by 11, then 12 each. */
class FobAuthEntriesRequest(private val offset: Short, private val count: Short) : BaseCommand() {
    override fun getCommandId(): Short = 10

    override fun serialize(buffer: ByteBuffer) {
        buffer.putShort(offset)
        buffer.putShort(count)
    }
}

/** Removes the fob's authorization entry (13): its authorization id. */
class FobPayload(private val authId: Int) : BaseCommand() {
    override fun getCommandId(): Short = 13

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(authId)
    }
}

/** Has the fob install the transferred firmware (0x19): the image's length and its SHA-256, which the fob checks first. */
class FobFirmwareUpdateCommand(private val firmwareData: ByteArray) : BaseCommand() {
    override fun getCommandId(): Short = 0x19

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(firmwareData.size)
        buffer.put(MessageDigest.getInstance("SHA-256").digest(firmwareData))
    }
}

/** Writes the fob's name (29): 32 bytes, zero-padded. */
class FobConfigCommand(private val name: String?) : BaseCommand() {
    override fun getCommandId(): Short = 29

    override fun serialize(buffer: ByteBuffer) {
        putFixedString(buffer, name, 32)
    }
}
