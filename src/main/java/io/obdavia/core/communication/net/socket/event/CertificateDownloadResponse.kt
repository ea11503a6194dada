/*
 * Turns a JSON socket reply into a certificate, its checksum and the ints naming the device and
 * chunk. The certificate and checksum arrive as Base64 text. Fields are set only when errorCode is
 * 0, so an error reply leaves every default in place.
 */
package io.obdavia.core.communication.net.socket.event

import android.util.Base64

import org.json.JSONException
import org.json.JSONObject

open class CertificateDownloadResponse : SocketEvent() {

    var nukiId: Int = 0
    var deviceTypeInt: Int = 0
    var type: Int = 0
    /**
     * The default is a one-byte array holding 0, not an empty array, and it stays that way after
     * an error reply.
     */
    var checksum: ByteArray = byteArrayOf(0)
    var certificate: ByteArray = byteArrayOf(0)
    var dataChunkType: Int = 0

    @Throws(JSONException::class)
    override fun parseJson(json: JSONObject) {
        // Runs the base parse before the errorCode check below.
        super.parseJson(json)

        if (errorCode == 0) {
            nukiId = json.getInt("nukiId")
            deviceTypeInt = json.getInt("deviceType")
            type = json.getInt("type")
            // Flag 0 is Base64.DEFAULT. Text that is not valid Base64 throws
            // IllegalArgumentException, which the declared JSONException does not cover.
            checksum = Base64.decode(json.getString("checksum"), 0)
            certificate = Base64.decode(json.getString("certificate"), 0)
            dataChunkType = json.getInt("dataChunkType")
        }

    }

}
