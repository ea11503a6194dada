/*
 * Reads the server's keyturner setting answer for one lock and prints its fields for logs.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import org.json.JSONObject

class KeyturnerSettingResponse : SocketEvent(), DeviceOperationEvent {
    var id: Int = 0
    var nukiId: Int = 0
    var dateActivated: String? = null
    var deviceTypeInt: Int = 0
    override fun getDeviceId(): Int = nukiId
    override fun getDeviceType(): Int = deviceTypeInt

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        // These reads run even on an error code, and getInt throws JSONException when a key is
        // absent.
        id = json.getInt("id")
        nukiId = json.getInt("nukiId")
        deviceTypeInt = json.getInt("deviceType")
        // A missing date yields an empty string, not null.
        dateActivated = json.optString("dateActivated", "")
    }

    override fun toString(): String {
        return "KeyturnerSettingResponse{" +
                "id=" + id +
                ", nukiId=" + nukiId +
                ", dateActivated=" + dateActivated +
                ", deviceType=" + deviceTypeInt +
                ", errorCode=" + errorCode +
                "}"
    }
}
