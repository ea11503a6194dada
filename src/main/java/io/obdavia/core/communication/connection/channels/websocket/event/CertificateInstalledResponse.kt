/*
 * Reads the server's confirmation that a certificate was installed, taking the lock id, device
 * type, type and data chunk type from the JSON.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import org.json.JSONObject

class CertificateInstalledResponse : SocketEvent(), DeviceOperationEvent {
    var nukiId: Int = 0
    var deviceTypeInt: Int = 0
    var type: Int = 0
    var dataChunkType: Int = 0
    override fun getDeviceId(): Int = nukiId
    override fun getDeviceType(): Int = deviceTypeInt

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        // A nonzero code leaves every field at 0.
        if (errorCode == 0) {
            nukiId = json.getInt("nukiId")
            deviceTypeInt = json.getInt("deviceType")
            type = json.getInt("type")
            dataChunkType = json.getInt("dataChunkType")
        }
    }
}
