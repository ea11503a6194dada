/*
 * Parcelable result that holds nothing beyond the PinResult base state.
 */
package io.obdavia.core.communication.operation.keyturner.matter

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class EnableMatterCommissioningResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_ENABLE_COMMISSIONING_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    /**
     * Used by ParcelCreator: it runs the empty primary constructor, then restores the base state
     * from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        /**
         * Static field required by the Android Parcelable contract.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<EnableMatterCommissioningResult> {

        override fun createFromParcel(parcel: Parcel) = EnableMatterCommissioningResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<EnableMatterCommissioningResult>(size)
    }
}
