/*
 * Reports a transfer progress value as a parcelable event with a fixed event name. writeToParcel
 * puts progress before the base Event fields, and the parcel constructor reads progress first and
 * then hands the rest of the parcel to readFromParcel, so both sides must keep that order.
 */
package io.obdavia.core.communication.event

import android.os.Parcel
import android.os.Parcelable

class MultiPurposeTransferProgressEvent() : Event() {

    /**
     * Stays 0 until set; no range is enforced here.
     */
    var progress: Int = 0

    constructor(parcel: Parcel) : this() {
        progress = parcel.readInt()
        readFromParcel(parcel)
    }

    override fun getEventName(): String {
        return "io.obdavia.EVENT_MULTIPURPOSE_TRANSFER_PROGRESS"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(progress)
        writeBaseToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<MultiPurposeTransferProgressEvent> {
        override fun createFromParcel(parcel: Parcel): MultiPurposeTransferProgressEvent {
            return MultiPurposeTransferProgressEvent(parcel)
        }

        override fun newArray(size: Int): Array<MultiPurposeTransferProgressEvent?> {
            return arrayOfNulls(size)
        }
    }

}
