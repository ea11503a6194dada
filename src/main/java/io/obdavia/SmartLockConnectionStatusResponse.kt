/*
 * Decodes a status reply with command id 132 into the lock's Wi-Fi and server connection fields.
 * The constructor hands the raw bytes to the inherited parse, and readPayload reads the fields
 * from a buffer in a fixed order.
 */
package io.obdavia

import java.nio.ByteBuffer
import java.util.Arrays

open class SmartLockConnectionStatusResponse(byteArray: ByteArray): BleResponse() {
    companion object
    open var ssid: String = ""
    open var type: Byte = 0
    open var signal: Int = 0
    open var wifiConnected: Boolean = false
    open var ip: IntArray = intArrayOf(0,0,0,0)
    open var serverConnected: Boolean = false
    open var stationMac: IntArray = intArrayOf(0,0,0,0,0,0)
    /**
     * This block comes after the property initializers, so the defaults are set before parse runs;
     * any earlier placement would let those initializers overwrite values set during parsing.
     */
    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short {
        return 132
    }

    override fun readPayload(data: ByteBuffer) {
        ssid = BleResponse.readString(data, 32)
        type = data.get()
        signal = ByteUtils.toUnsignedInt(data.get())
        // Any nonzero byte counts as connected; only 0 gives false.
        wifiConnected = data.get() != 0.toByte()
        // Octets are stored in the order read, so ip[0] is the first byte after the connected
        // flag.
        ip[0] = ByteUtils.toUnsignedInt(data.get())
        ip[1] = ByteUtils.toUnsignedInt(data.get())
        ip[2] = ByteUtils.toUnsignedInt(data.get())
        ip[3] = ByteUtils.toUnsignedInt(data.get())
        serverConnected = data.get() != 0.toByte()
        // The six MAC bytes follow the server flag and are kept in the order read.
        stationMac[0] = ByteUtils.toUnsignedInt(data.get())
        stationMac[1] = ByteUtils.toUnsignedInt(data.get())
        stationMac[2] = ByteUtils.toUnsignedInt(data.get())
        stationMac[3] = ByteUtils.toUnsignedInt(data.get())
        stationMac[4] = ByteUtils.toUnsignedInt(data.get())
        stationMac[5] = ByteUtils.toUnsignedInt(data.get())
    }

    override fun toString(): String {
        // Arrays.toString prints the arrays' contents, such as [192, 168, 0, 1], instead of an
        // array reference.
        return "SmartLockRequestConnectionStatusResponse(" +
                "ssid='$ssid', " +
                "type=$type, " +
                "signal=$signal, " +
                "wifiConnected=$wifiConnected, " +
                "ip=${Arrays.toString(ip)}, " +
                "serverConnected=$serverConnected, " +
                "stationMAC=${Arrays.toString(stationMac)}" +
                ")"
    }
}
