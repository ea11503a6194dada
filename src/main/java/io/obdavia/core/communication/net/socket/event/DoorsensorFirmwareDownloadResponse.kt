/*
 * Parses one Base64 firmware packet for a door sensor, together with its version and packet
 * number. Unlike the certificate replies, it reads every key whatever the errorCode. Through
 * DeviceOperationEvent it reports doorSensorId as the device id and a fixed -1 as the device type.
 */
package io.obdavia.core.communication.net.socket.event

import android.util.Base64

import org.json.JSONException
import org.json.JSONObject

open class DoorsensorFirmwareDownloadResponse : SocketEvent(),DeviceOperationEvent {
    var id: Int = 0
    var doorSensorId: Int = 0
    var version: String = ""
    var packetNum: Int = 0
    var packet = ByteArray(0)

    @Throws(JSONException::class)
    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        // Every key is required. A missing key, including on an error reply, throws JSONException
        // from getInt or getString.
        id = json.getInt("id")
        // The key is spelled "doorsensorId" with a lowercase s, matching the key
        // DoorsensorFirmwareDownloadRequest sends.
        doorSensorId = json.getInt("doorsensorId")
        version = json.getString("version")
        packetNum = json.getInt("packetNum")
        packet = Base64.decode(json.getString("packet"), 0)

    }
    override fun getDeviceId(): Int{
        return doorSensorId
    }

    override fun getDeviceType(): Int {
        // This is a fixed -1 rather than a parsed value, because this reply carries no device
        // type.
        return -1
    }
}
