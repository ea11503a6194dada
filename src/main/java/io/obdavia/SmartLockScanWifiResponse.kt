/*
 * Parses one wifi scan entry, command id 129, at construction: an SSID read with length 32, a type
 * byte kept signed, and a signal byte read unsigned, so 0xFF gives 255 rather than -1.
 */
package io.obdavia

import com.google.common.primitives.UnsignedBytes
import java.nio.ByteBuffer

open class SmartLockScanWifiResponse(byteArray: ByteArray) : BleResponse() {

    open var ssid = ""
    open var type: Byte = 0
    open var signal = 0

    /**
     * Placed after the defaults, so parsed values are not overwritten.
     */
    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short {
        return 129
    }


    override fun readPayload(data: ByteBuffer) {
        ssid = readString(data, 32)
        type = data.get()
        signal = UnsignedBytes.toInt(data.get())
    }

    override fun toString(): String {
        return "SmartLockScanWifiResponse(ssid='$ssid', type=$type, signal=$signal)"
    }

    companion object

}
