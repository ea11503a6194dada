/*
 * Result that carries only the PinResult base state through a Parcel.
 */
package io.obdavia.core.communication.operation.keyturner.matter

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class RequestMatterPairingsResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_REQUEST_MATTER_PAIRINGS_RESULT"

    override fun describeContents() = 0

    /**
     * Hands the whole write to writeBaseToParcel, so the parcel layout is whatever the base class
     * defines.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<RequestMatterPairingsResult> {

        override fun createFromParcel(parcel: Parcel) = RequestMatterPairingsResult(parcel)

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<RequestMatterPairingsResult>(size)
    }
}
