/*
 * Parcelable result with no state beyond PinResult, where writeToParcel and the Parcel constructor
 * mirror each other and each touches only the base state.
 */
package io.obdavia.core.communication.operation.keyturner.fingerprint.remove

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockRemoveFingerprintIdResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_REMOVE_FINGERPRINT_ID_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    /**
     * Runs the empty primary constructor first, then overwrites the base state with the values
     * read from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SmartLockRemoveFingerprintIdResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockRemoveFingerprintIdResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SmartLockRemoveFingerprintIdResult>(size)
    }
}
