/*
 * Carries a read key, optional raw keyturner state bytes with their parsed KeyturnerStateResponse,
 * and a count between processes as a Parcelable result. Byte arrays travel as strings through
 * VersionFormatter's conversions. The parcel constructor must read in the same order writeToParcel
 * writes: key string, presence flag, state string (only when the flag is set), count, then the
 * base SecureResult data.
 */
package io.obdavia.core.communication.result.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.KeyturnerStateResponse
import io.obdavia.VersionFormatter
import io.obdavia.core.communication.result.SecureResult

class RequestReadKeyResult() : SecureResult(), Parcelable {

    var readKey : ByteArray = ByteArray(32)
    var keyturnerStatesRawData : ByteArray? = null
    var keyturnerStates : KeyturnerStateResponse? = null
    var count : Byte = 0

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_READ_KEY_INFO_RESULT"

    constructor(parcel: Parcel) : this() {
        readKey = VersionFormatter.stringToBytes(parcel.readString() ?: "")

        // A zero flag means no state string follows. An empty decoded array also leaves both state
        // fields null.
        if(parcel.readByte() != 0x00.toByte()) {
            val data = VersionFormatter.stringToBytes(parcel.readString () ?: "")
            if(data.isNotEmpty()) {
                keyturnerStatesRawData = data
                keyturnerStates = KeyturnerStateResponse(data)
            }
        }

        count = parcel.readByte()
        super.readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(VersionFormatter.bytesToString(readKey))

        // Null and empty raw data both write only the zero flag, so the reader never gets an empty
        // state string to parse.
        keyturnerStatesRawData?.let {
            if(it.isNotEmpty()) {
                parcel.writeByte(0x01.toByte())
                parcel.writeString(VersionFormatter.bytesToString(it))
            } else {
                parcel.writeByte(0x00.toByte())
            }
        } ?: run {
            parcel.writeByte(0x00.toByte())
        }

        parcel.writeByte(count)
        // Base data goes last to match the read order in the parcel constructor.
        writeBaseToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<RequestReadKeyResult> {
        override fun createFromParcel(parcel: Parcel): RequestReadKeyResult {
            return RequestReadKeyResult(parcel)
        }

        override fun newArray(size: Int): Array<RequestReadKeyResult?> {
            return arrayOfNulls(size)
        }
    }
}
