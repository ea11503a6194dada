/*
 * Turns the server's certificate download answer into fields. The base parse runs first, and only
 * when errorCode is then 0 are the ids, type, data chunk type and the Base64-decoded checksum and
 * certificate read.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import android.util.Base64

import org.json.JSONObject

class CertificateDownloadResponse : SocketEvent(), DeviceOperationEvent {
    var nukiId: Int = 0
    var deviceTypeInt: Int = 0
    var type: Int = 0
    var checksum: ByteArray = ByteArray(1)
    var certificate: ByteArray = ByteArray(1)
    var dataChunkType: Int = 0
    // the lock it answers for, by which the socket finds the operation that waits for it
    override fun getDeviceId(): Int = nukiId
    override fun getDeviceType(): Int = deviceTypeInt

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        // On any nonzero code all fields keep their defaults, so checksum and certificate stay a
        // single zero byte.
        if (errorCode == 0) {
            nukiId = json.getInt("nukiId")
            deviceTypeInt = json.getInt("deviceType")
            type = json.getInt("type")
            checksum = Base64.decode(json.getString("checksum"), Base64.DEFAULT)
            certificate = Base64.decode(json.getString("certificate"), Base64.DEFAULT)
            dataChunkType = json.getInt("dataChunkType")
        }
    }
}
