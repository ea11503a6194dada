/*
 * Builds the outgoing request for a certificate download. It carries nukiId, deviceType, type and
 * dataChunkType, the same keys that CertificateDownloadResponse reads back. The fields go into
 * JSON through addFields. They are also stored in an Android Parcel by writeToParcel and restored
 * by the Parcel constructor, which the CREATOR companion calls. The Parcel write and read orders
 * must match exactly.
 */
package io.obdavia.core.communication.net.socket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CertificateDownloadRequest : SocketMessage {

    private var nukiId: Int = 0
    private var deviceType: Int = 0
    private var type: Int = 0
    private var dataChunkType: Int = 0

    constructor(nukiId: Int, deviceType: Int, type: Int, dataChunkType: Int) {
        this.nukiId = nukiId
        this.deviceType = deviceType
        this.type = type
        this.dataChunkType = dataChunkType
    }

    /**
     * This reads the four ints in the order writeToParcel writes them. Reordering either side
     * alone would swap the values.
     */
    constructor(`in`: Parcel) {
        nukiId = `in`.readInt()
        deviceType = `in`.readInt()
        type = `in`.readInt()
        dataChunkType = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun addFields(json: JSONObject) {
        json.put("nukiId", nukiId)
        json.put("deviceType", deviceType)
        json.put("type", type)
        json.put("dataChunkType", dataChunkType)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
        dest.writeInt(type)
        dest.writeInt(dataChunkType)
    }

    /**
     * A Kotlin companion object named CREATOR becomes the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CertificateDownloadRequest> {
        override fun createFromParcel(`in`: Parcel): CertificateDownloadRequest {
            return CertificateDownloadRequest(`in`)
        }

        override fun newArray(size: Int): Array<CertificateDownloadRequest?> {
            return arrayOfNulls(size)
        }
    }
}
