/*
 * Reads one Base64 packet of door sensor firmware with its id, sensor id, version and packet
 * number; unlike the certificate responses, it reads these fields whatever the error code.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import android.util.Base64

import org.json.JSONObject

class DoorsensorFirmwareDownloadResponse : SocketEvent(), DeviceOperationEvent {
    override fun getDeviceId(): Int =
        doorSensorId
    /**
     * The event carries no device type, so a fixed -1 is returned.
     */
    override fun getDeviceType(): Int =
        -1

    var id: Int = 0
    var doorSensorId: Int = 0
    var version: String = ""
    var packetNum: Int = 0
    var packet: ByteArray = ByteArray(0)

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        id = json.getInt("id")
        doorSensorId = json.getInt("doorsensorId")
        version = json.getString("version")
        packetNum = json.getInt("packetNum")
        packet = Base64.decode(json.getString("packet"), Base64.DEFAULT)
    }
}
