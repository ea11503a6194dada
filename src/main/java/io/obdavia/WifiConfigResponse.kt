package io.obdavia

import java.nio.ByteBuffer

/**
 * The lock's Wi-Fi configuration as read for migration (message type 0x8A): 32 bytes of SSID, the
 * encryption type, then the password (64 bytes, room for a 63-character passphrase).
 */
open class WifiConfigResponse(byteArray: ByteArray) : BleResponse() {
    var ssid: String = ""
    var type: Byte = 0
    var password: String = ""

    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short {
        return 0x8A
    }

    override fun readPayload(data: ByteBuffer) {
        ssid = BleResponse.readString(data, 32)
        type = data.get()
        password = BleResponse.readString(data, 64)
    }

    // The password is left out of the log line.
    override fun toString(): String = "WifiConfigResponse(ssid='$ssid', type=$type)"
}
