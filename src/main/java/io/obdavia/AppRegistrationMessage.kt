/*
 * Builds command 6, which writes the app id, a name of fixed length 32 via putFixedString, and the
 * security code, all little-endian.
 */
package io.obdavia

import java.nio.ByteBuffer
import java.nio.ByteOrder

class AppRegistrationMessage(
    val appId: Int,
    val name: String,
    val securityCode: SessionKey,
) : BaseCommand() {

    private val commandId: Short = 6

    override fun getCommandId(): Short {
        return commandId
    }

    override fun serialize(data: ByteBuffer?) {
        // The ?. calls skip the int writes when data is null.
        data?.order(ByteOrder.LITTLE_ENDIAN)
        data?.putInt(appId)
        putFixedString(data, name, 32)
        data?.putInt(securityCode.value.toInt())
    }
}
