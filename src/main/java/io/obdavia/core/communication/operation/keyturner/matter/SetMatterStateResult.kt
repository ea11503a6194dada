/*
 * Parcelable result with no fields beyond the PinResult base state.
 */
package io.obdavia.core.communication.operation.keyturner.matter

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SetMatterStateResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_SET_MATTER_STATE_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    /**
     * Reads the base state back in the layout writeToParcel produced. This constructor only works
     * on parcels written by this class's writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SetMatterStateResult> {

        /**
         * Entry point the Parcel framework calls to rebuild an instance.
         */
        override fun createFromParcel(parcel: Parcel) = SetMatterStateResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SetMatterStateResult>(size)
    }
}
