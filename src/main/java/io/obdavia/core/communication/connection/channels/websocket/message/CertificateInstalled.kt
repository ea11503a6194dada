/*
 * Tells the server that a certificate was installed on a lock, with the same JSON and Parcel
 * handling as the download request but without a data chunk type.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CertificateInstalled(private val nukiId: Int, private val deviceType: Int, private val type: Int) : SocketMessage() {

    /**
     * The read order must stay nukiId, deviceType, type, as writeToParcel writes them.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun fillJson(json: JSONObject) {
        with(json) {
            put("nukiId", nukiId)
            put("deviceType", deviceType)
            put("type", type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes three ints and ignores the flags; a new field must be added here and in the
     * constructor above, in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<CertificateInstalled> {
        override fun createFromParcel(parcel: Parcel): CertificateInstalled {
            return CertificateInstalled(parcel)
        }

        override fun newArray(size: Int): Array<CertificateInstalled?> {
            return arrayOfNulls(size)
        }
    }
}
