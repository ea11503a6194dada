/*
 * Serializes a WiFi settings command into a buffer in this order: one enabled byte (1 or 0), a
 * 16-bit settings word, the first 32 nonce bytes and then the session key.
 */
package io.obdavia

import java.nio.ByteBuffer

class SetWifiSettingsCommand(
    val wifiEnabled: Boolean,
    val wifiExpertSettings: Short?,
    val expertSettingsMode: Byte,
    val broadcastFilterSettings: Byte,
    val dtimSkipSettings: Byte,
    val sseSkipSettings: Byte,
    val powersafeMode: Byte,
    val activePingEnabled: Byte,
    val nonce: ByteArray,
    val securityPin: SessionKey
) : BaseCommand() {
    override fun getCommandId(): Short =
        135

    override fun serialize(data: ByteBuffer) {
        data.put((if (this.wifiEnabled) 1 else 0).toByte())
        // explicit expert settings, otherwise packed from the single settings
        val value: Int = this.wifiExpertSettings?.toInt() ?: (
            this.expertSettingsMode.toInt() +
                (this.broadcastFilterSettings.toInt() shl 2) +
                (this.dtimSkipSettings.toInt() shl 4) +
                (this.sseSkipSettings.toInt() shl 7) +
                (this.powersafeMode.toInt() shl 10) +
                (this.activePingEnabled.toInt() shl 12)
            )
        // Without an explicit word, mode 1, filter 2, dtim 3, sse 1, powersafe 0 and ping 1 give 1
        // + 8 + 48 + 128 + 0 + 4096 = 4281. The fields are added rather than ORed, and the sum is
        // truncated to 16 bits.
        data.putShort(
            value.toShort()
        )
        // Writes exactly 32 bytes; a nonce shorter than 32 bytes throws IndexOutOfBoundsException.
        data.put(this.nonce, 0, 32)
        this.securityPin.writeTo(data)
    }
}
