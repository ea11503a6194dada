/*
 * Reads a keyturner setting reply holding id, nukiId, deviceType and an optional dateActivated,
 * whatever the errorCode. Only dateActivated is public. The other fields reach callers through
 * DeviceOperationEvent, where nukiId is the device id, or through toString, which also prints
 * errorCode.
 */
package io.obdavia.core.communication.net.socket.event

import org.json.JSONException
import org.json.JSONObject

open class KeyturnerSettingResponse : SocketEvent(), DeviceOperationEvent {

    private var id: Int = 0
    private var deviceType: Int = 0
    private var nukiId: Int = 0
    /**
     * This is null only before parseJson runs. Afterwards it is never null, because a missing key
     * gives "".
     */
    var dateActivated: String? = null
        private set

    @Throws(JSONException::class)
    override fun parseJson(json: JSONObject) {
        super.parseJson(json)

        // These three keys are required, and getInt throws JSONException if any is absent.
        id = json.getInt("id")
        nukiId = json.getInt("nukiId")
        deviceType = json.getInt("deviceType")
        dateActivated = json.optString("dateActivated","")
    }

    override fun getDeviceId(): Int {
        return nukiId
    }

    override fun getDeviceType(): Int {
        return deviceType
    }

    override fun toString(): String {
        return "KeyturnerSettingResponse{" +
                "id=" + id +
                ", nukiId=" + nukiId +
                ", dateActivated=" + dateActivated +
                ", deviceType=" + deviceType +
                ", errorCode=" + errorCode +
                '}'.toString()
    }
}
