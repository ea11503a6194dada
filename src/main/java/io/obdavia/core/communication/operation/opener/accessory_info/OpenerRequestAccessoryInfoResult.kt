/*
 * Parcelable result that adds no fields of its own. writeToParcel and the parcel constructor only
 * pass through to the inherited base write and read, and CREATOR rebuilds an instance through that
 * constructor.
 */
package io.obdavia.core.communication.operation.opener.accessory_info

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class OpenerRequestAccessoryInfoResult(): PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_OPENER_ACCESSORY_INFO_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    /**
     * Reads exactly what writeToParcel wrote, so any field added here must be written and read in
     * matching order.
     */
    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<OpenerRequestAccessoryInfoResult> {
        override fun createFromParcel(parcel: Parcel): OpenerRequestAccessoryInfoResult {
            return OpenerRequestAccessoryInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<OpenerRequestAccessoryInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
