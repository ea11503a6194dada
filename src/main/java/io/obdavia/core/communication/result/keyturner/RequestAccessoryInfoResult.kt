/*
 * Result of a keyturner accessory-info request. It holds no fields beyond PinResult, so
 * writeToParcel and the Parcel constructor handle only the base data. The broadcast action names
 * its type for receivers.
 */
package io.obdavia.core.communication.result.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class RequestAccessoryInfoResult() : PinResult() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object {

        /**
         * Exposed as a static field so Android can find it when unparcelling.
         */
        @JvmField
        val CREATOR = Creator()
    }

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYTURNER_ACCESSORY_INFO_RESULT"

    class Creator : Parcelable.Creator<RequestAccessoryInfoResult> {

        override fun createFromParcel(parcel: Parcel): RequestAccessoryInfoResult {
            return RequestAccessoryInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<RequestAccessoryInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
