/*
 * Builds the request for a lock's certificate, writing its four ints to JSON for the socket and to
 * a Parcel so it can cross Android component boundaries.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CertificateDownloadRequest(
    private val nukiId: Int,
    private val deviceType: Int,
    private val type: Int,
    private val dataChunkType: Int
) : SocketMessage() {

    /**
     * Reads the ints in the order writeToParcel writes them; reordering either side swaps fields
     * silently.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun fillJson(json: JSONObject) {
        with(json) {
            put("nukiId", nukiId)
            put("deviceType", deviceType)
            put("type", type)
            put("dataChunkType", dataChunkType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
        dest.writeInt(type)
        dest.writeInt(dataChunkType)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CertificateDownloadRequest> {
        override fun createFromParcel(parcel: Parcel): CertificateDownloadRequest {
            return CertificateDownloadRequest(parcel)
        }

        override fun newArray(size: Int): Array<CertificateDownloadRequest?> {
            return arrayOfNulls(size)
        }
    }
}
