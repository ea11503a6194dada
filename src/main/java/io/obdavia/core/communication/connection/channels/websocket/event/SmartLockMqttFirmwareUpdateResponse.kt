/*
 * Reads the server's firmware update check for a smart lock with every key optional: absent
 * numbers and flags become 0 or false, and absent strings become null.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import android.util.Base64

import org.json.JSONObject

class SmartLockMqttFirmwareUpdateResponse : SocketEvent(), DeviceOperationEvent {
    var nukiId: Int = 0
    var totalSize: Int = 0
    var isBeta: Boolean = false
    var installType: Int? = null
    var note: String? = null
    private var deviceType: Int = 0
    var latestVersion: String? = null
    var url: String? = null
    var isBusy: Boolean = false
    var checksum: ByteArray? = null
    var isUpdateAvailable: Boolean = false

    override fun getDeviceId(): Int = nukiId

    override fun getDeviceType(): Int = deviceType

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        nukiId = json.optInt("nukiId")
        deviceType = json.optInt("deviceType")
        isUpdateAvailable = json.optBoolean("updateAvailable")
        latestVersion = json.optString("latestVersion").ifEmpty { null }
        totalSize = json.optInt("totalSize")
        // The checksum is decoded from Base64 only when the string is non-empty; otherwise it
        // stays null.
        checksum = json.optString("checksum").ifEmpty { null }?.let { Base64.decode(it, Base64.DEFAULT) }
        url = json.optString("url").ifEmpty { null }
        isBeta = json.optBoolean("beta")
        note = json.optString("note").ifEmpty { null }
        isBusy = json.optBoolean("busy")
        // The has() check keeps a missing install type null rather than 0, so callers can tell the
        // two apart.
        installType = if (json.has("installType")) json.getInt("installType") else null
    }
}
