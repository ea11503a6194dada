/*
 * Asks the server for one lock's keyturner settings, sending its device type and id as JSON or
 * through a Parcel.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Note the parameter order, device type before lock id, which is the reverse of the other requests
 * here.
 */
class KeyturnerSettingRequest(
    private val deviceType: Int,
    private val nukiId: Int
) : SocketMessage() {

    /**
     * Reads device type, then lock id, matching writeToParcel.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()
    )

    override fun fillJson(json: JSONObject) {
        with(json) {
            put("deviceType", deviceType)
            put("nukiId", nukiId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deviceType)
        dest.writeInt(nukiId)
    }

    companion object CREATOR : Parcelable.Creator<KeyturnerSettingRequest> {
        override fun createFromParcel(parcel: Parcel): KeyturnerSettingRequest {
            return KeyturnerSettingRequest(parcel)
        }

        override fun newArray(size: Int): Array<KeyturnerSettingRequest?> {
            return arrayOfNulls(size)
        }
    }
}
