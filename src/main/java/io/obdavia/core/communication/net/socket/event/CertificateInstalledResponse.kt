/*
 * Reads the JSON reply that confirms a certificate was installed, filling the ids only when
 * errorCode is 0. Through DeviceOperationEvent it reports nukiId as the device id and
 * deviceTypeInt as the device type, which stay 0 after an error reply.
 */
package io.obdavia.core.communication.net.socket.event

import org.json.JSONException
import org.json.JSONObject

open class CertificateInstalledResponse : SocketEvent(), DeviceOperationEvent {

    var nukiId: Int = 0
    var deviceTypeInt: Int = 0
    var type: Int = 0
    var dataChunkType: Int = 0

    @Throws(JSONException::class)
    override fun parseJson(json: JSONObject) {
        super.parseJson(json)

        // A missing key throws JSONException from getInt. Checking errorCode first means error
        // replies are never asked for these keys.
        if (errorCode == 0) {
            nukiId = json.getInt("nukiId")
            deviceTypeInt = json.getInt("deviceType")
            type = json.getInt("type")
            dataChunkType = json.getInt("dataChunkType")
        }
    }

    override fun getDeviceId(): Int {
        return nukiId
    }

    override fun getDeviceType(): Int {
        return deviceTypeInt
    }

}
