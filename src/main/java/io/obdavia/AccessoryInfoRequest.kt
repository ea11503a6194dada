package io.obdavia

import java.nio.ByteBuffer

/**
 * Asks for an accessory's info (CommandTable.REQUEST_ACCESSORY_INFO): the kind of accessory, the device's
 * challenge and the security PIN (appVersion, as RequestAccessoryInfoOperation names it).
 */
class AccessoryInfoRequest(
    val challenge: ByteArray,
    val authenticatorId: Int,
    val appVersion: SessionKey,
) : BaseCommand() {

    override fun getCommandId(): Short = CommandTable.REQUEST_ACCESSORY_INFO

    override fun serialize(data: ByteBuffer) {
        data.put(authenticatorId.toByte())
        data.put(challenge, 0, 32)
        appVersion.writeTo(data)
    }
}
