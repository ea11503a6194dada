package io.obdavia.core.communication.net.socket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Builds a request for a device's keyturner settings from deviceType and nukiId. It writes those
 * two values as JSON keys through addFields, and it round-trips through a Parcel with
 * writeToParcel and the Parcel constructor.
 */
class KeyturnerSettingRequest : SocketMessage {

    private var deviceType: Int = 0
    private var nukiId: Int = 0

    /**
     * deviceType comes before nukiId here, the reverse of CertificateDownloadRequest's
     * constructor. Two Int arguments in the wrong order would still compile.
     */
    constructor(deviceType: Int, nukiId: Int) {
        this.deviceType = deviceType
        this.nukiId = nukiId
    }

    /**
     * The read order is deviceType, then nukiId, as writeToParcel writes them.
     */
    constructor(`in`: Parcel) {
        deviceType = `in`.readInt()
        nukiId = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun addFields(json: JSONObject) {
        json.put("deviceType", deviceType)
        json.put("nukiId", nukiId)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deviceType)
        dest.writeInt(nukiId)
    }

    companion object CREATOR : Parcelable.Creator<KeyturnerSettingRequest> {
        override fun createFromParcel(`in`: Parcel): KeyturnerSettingRequest {
            return KeyturnerSettingRequest(`in`)
        }

        override fun newArray(size: Int): Array<KeyturnerSettingRequest?> {
            return arrayOfNulls(size)
        }
    }
}
