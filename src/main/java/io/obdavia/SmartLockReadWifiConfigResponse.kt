/*
 * Decodes a wifi configuration reply with command id 134 into fields. The constructor passes the
 * bytes to parse. readPayload then reads a 4-byte bridge id, a 1-byte enabled flag and a 2-byte
 * word, and unpacks the word's bit fields into the expert settings.
 */
package io.obdavia

import java.nio.ByteBuffer

open class SmartLockReadWifiConfigResponse(byteArray: ByteArray) : io.obdavia.BleResponse() {
    var serverBridgeId: Int = 0
    var wifiEnabled: Boolean = false
    var wifiExpertSettingsRaw: Short = 0
    var wifiMode: Byte = 0
    var broadcastFilterSettings: Byte = 0
    var dtimSkipSettings: Byte = 0
    var sseSkipSettings: Byte = 0
    var powersafeMode: Byte = 0
    var activePingEnabled: Byte = 0

    /**
     * The fields are declared above this block, so their defaults are assigned first and the
     * parsed values then overwrite them. Placing this block above them would reset the parsed
     * values to the defaults.
     */
    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short {
        return 134
    }

    /**
     * The read order (int, byte, short) must match the byte layout of the reply.
     */
    override fun readPayload(data: ByteBuffer) {
        serverBridgeId = data.int
        // Any nonzero byte counts as enabled.
        wifiEnabled = data.get().toInt() != 0
        wifiExpertSettingsRaw = data.short
        // Bits 0-1 give the mode, 2-3 the broadcast filter, 4-6 the DTIM skip, 7-9 the SSE skip,
        // 10-11 the powersafe mode and 12 the active ping flag; bits 13-15 are ignored. For
        // example, raw 0x1493 gives mode 3, filter 0, DTIM 1, SSE 1, powersafe 1 and ping 1.
        wifiMode = (wifiExpertSettingsRaw.toInt() and 0x03).toByte()
        broadcastFilterSettings = ((wifiExpertSettingsRaw.toInt() shr 2) and 0x03).toByte()
        dtimSkipSettings = ((wifiExpertSettingsRaw.toInt() shr 4) and 0x07).toByte()
        sseSkipSettings = ((wifiExpertSettingsRaw.toInt() shr 7) and 0x07).toByte()
        powersafeMode = ((wifiExpertSettingsRaw.toInt() shr 10) and 0x03).toByte()
        activePingEnabled = ((wifiExpertSettingsRaw.toInt() shr 12) and 0x01).toByte()
    }

    override fun toString(): String {
        return "SmartLockReadWifiConfigResponse(" +
                "serverBridgeId=$serverBridgeId, " +
                "wifiEnabled=$wifiEnabled, " +
                "wifiExpertSettingsRaw=${wifiExpertSettingsRaw.toInt()}, " +
                "wifiMode=${wifiMode.toInt()}, " +
                "broadcastFilterSettings=${broadcastFilterSettings.toInt()}, " +
                "dtimSkipSettings=${dtimSkipSettings.toInt()}, " +
                "sseSkipSettings=${sseSkipSettings.toInt()}, " +
                "powersafeMode=${powersafeMode.toInt()}, " +
                "activePingEnabled=${activePingEnabled.toInt()}" +
                ")"
    }

    companion object {}
}
