/*
 * Result type that adds no fields to PinResult, so parceling goes wholly through the base write
 * and read helpers.
 */
package io.obdavia.core.communication.operation.keyturner.fingerprint.get

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockRequestFingerprintEntriesResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_SMARTLOCK_REQUEST_FINGERPRINT_ENTRIES_RESULT"

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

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

    class ParcelCreator : Parcelable.Creator<SmartLockRequestFingerprintEntriesResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockRequestFingerprintEntriesResult(parcel)

        /**
         * Returns a typed array of the requested size with every slot null, as Parcelable.Creator
         * requires for reading arrays of this type.
         */
        override fun newArray(size: Int) = arrayOfNulls<SmartLockRequestFingerprintEntriesResult>(size)
    }
}
