/*
 * Parses the reply with command id 143 into MQTT settings: three flag-like values, an enabled
 * flag, and three strings of width 32. Parsing runs during construction, so the fields hold the
 * reply's values as soon as the object exists. toString leaves the password out.
 */
package io.obdavia

import java.nio.ByteBuffer

open class MqttConfigResponse(byteArray: ByteArray) : BleResponse() {

    open var enabled = false
    open var secureConnection = false
    open var autoDiscovery = false
    open var lockingEnabled = false
    open var hostName = ""
    open var userName = ""
    open var password = ""

    init {
        parse(byteArray)
    }

    override fun getCommandId(): Short = 143

    /**
     * Wire order differs from declaration order: enabled byte, host name, user name, three flag
     * bytes, then password. Any nonzero flag byte reads as true.
     */
    override fun readPayload(data: ByteBuffer) {
        this.enabled = data.get() != 0.toByte()
        this.hostName = BleResponse.readString(data, 32)
        this.userName = BleResponse.readString(data, 32)
        this.secureConnection = data.get() != 0.toByte()
        this.autoDiscovery = data.get() != 0.toByte()
        this.lockingEnabled = data.get() != 0.toByte()
        this.password = BleResponse.readString(data, 32)
    }

    override fun toString(): String {
        return "SmartLockMqttRequestConfigForMigrationResponse(enabled=$enabled, hostName=$hostName, userName=$userName, secureConnection$secureConnection, autoDiscovery=$autoDiscovery,lockingEnabled=$lockingEnabled)"
    }

    companion object {
    }
}
