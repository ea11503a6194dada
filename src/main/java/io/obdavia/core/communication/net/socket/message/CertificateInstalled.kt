/*
 * Builds the outgoing message reporting that a certificate was installed, with nukiId, deviceType
 * and type. Unlike CertificateDownloadRequest, it has no dataChunkType. The values go into JSON
 * through addFields, and they round-trip through a Parcel with writeToParcel and the Parcel
 * constructor. Both must use the same order of three ints.
 */
package io.obdavia.core.communication.net.socket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CertificateInstalled : SocketMessage {

    private var nukiId: Int = 0
    private var deviceType: Int = 0
    private var type: Int = 0

    constructor(nukiId: Int, deviceType: Int, type: Int) {
        this.nukiId = nukiId
        this.deviceType = deviceType
        this.type = type
    }

    /**
     * The read order is nukiId, deviceType, type, the same as writeToParcel. Changing one without
     * the other would swap the values.
     */
    constructor(`in`: Parcel) {
        nukiId = `in`.readInt()
        deviceType = `in`.readInt()
        type = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun addFields(json: JSONObject) {
        json.put("nukiId", nukiId)
        json.put("deviceType", deviceType)
        json.put("type", type)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<CertificateInstalled> {
        override fun createFromParcel(`in`: Parcel): CertificateInstalled {
            return CertificateInstalled(`in`)
        }

        override fun newArray(size: Int): Array<CertificateInstalled?> {
            return arrayOfNulls(size)
        }
    }

}
