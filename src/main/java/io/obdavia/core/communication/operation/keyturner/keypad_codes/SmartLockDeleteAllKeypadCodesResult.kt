/*
 * Result parceled as the bare PinResult base state with no extra fields.
 */
package io.obdavia.core.communication.operation.keyturner.keypad_codes

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockDeleteAllKeypadCodesResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_DELETE_ALL_KEYPAD_CODES_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    /**
     * Reads only the base state, to match writeToParcel. Any extra read here would run past what
     * writeToParcel put in the parcel.
     */
    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SmartLockDeleteAllKeypadCodesResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockDeleteAllKeypadCodesResult(parcel)

        /**
         * Returns size null slots typed to this class, as the Parcelable.Creator contract asks.
         */
        override fun newArray(size: Int) = arrayOfNulls<SmartLockDeleteAllKeypadCodesResult>(size)
    }
}
