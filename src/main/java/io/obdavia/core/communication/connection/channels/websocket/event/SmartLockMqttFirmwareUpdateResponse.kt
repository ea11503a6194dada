package io.obdavia.core.communication.connection.channels.websocket.event

import org.json.JSONObject

class SmartLockMqttFirmwareUpdateResponse : SocketEvent() {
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

    /**
     * Only the base fields are parsed; every property here keeps its default after parseJson.
     */
    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
    }
}
