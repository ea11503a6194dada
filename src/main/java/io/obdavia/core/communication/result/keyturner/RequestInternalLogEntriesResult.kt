/*
 * Result of a keyturner request for internal log entries, carrying only the number of entries as a
 * Short. writeToParcel puts count before the base PinResult fields, and the Parcel constructor
 * reads them in that order.
 */
package io.obdavia.core.communication.result.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class RequestInternalLogEntriesResult() : PinResult() {

    var count: Short = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // count is written as an Int and narrowed back with toShort on reading, so any Short value
        // returns unchanged.
        parcel.writeInt(count.toInt())
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        count = parcel.readInt().toShort()
        readBaseFromParcel(parcel)
    }

    companion object {

        /**
         * Static CREATOR field that Android uses to rebuild this result.
         */
        @JvmField
        val CREATOR = Creator()
    }

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYTURNER_REQUEST_INTERNAL_LOG_ENTRIES"

    class Creator : Parcelable.Creator<RequestInternalLogEntriesResult> {

        override fun createFromParcel(parcel: Parcel): RequestInternalLogEntriesResult {
            return RequestInternalLogEntriesResult(parcel)
        }

        override fun newArray(size: Int): Array<RequestInternalLogEntriesResult?> {
            return arrayOfNulls(size)
        }
    }
}
