/*
 * Parses an MQTT configuration reply, command id 140, from raw bytes in the constructor.
 * readPayload reads the fields in wire order, which differs from declaration order. The layout is
 * one flag byte, a host name and a user name each read with readString(data, 32), then three more
 * flag bytes. Any nonzero flag byte reads as true.
 */
package io.obdavia

import java.nio.ByteBuffer

open class SmartLockMqttGetConfigResponse(byteArray: ByteArray) : BleResponse() {

    open var enabled = false
    open var secureConnection = false
    open var autoDiscovery = false
    open var lockingEnabled = false
    open var hostName = ""
    open var userName = ""


    /**
     * Must stay after the property initializers: Kotlin runs them in order, so moving parse above
     * them would let the defaults overwrite the parsed values.
     */
    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short {
        return 140
    }

    override fun readPayload(data: ByteBuffer) {
        enabled = data.get().toInt() != 0
        hostName = readString(data, 32)
        userName = readString(data, 32)
        secureConnection = data.get().toInt() != 0
        autoDiscovery = data.get().toInt() != 0
        lockingEnabled = data.get().toInt() != 0

    }

    override fun toString(): String {
        return "SmartLockMqttGetConfigResponse(enabled=$enabled, hostName=$hostName, userName=$userName, secureConnection$secureConnection, autoDiscovery=$autoDiscovery,lockingEnabled=$lockingEnabled)"
    }

    companion object

}
