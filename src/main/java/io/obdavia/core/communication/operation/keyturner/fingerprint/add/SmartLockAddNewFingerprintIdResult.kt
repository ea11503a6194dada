/*
 * Parcelable result with no fields of its own, so its parcel holds only the inherited PinResult
 * base state.
 */
package io.obdavia.core.communication.operation.keyturner.fingerprint.add

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockAddNewFingerprintIdResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_ADD_FINGERPRINT_ID_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    /**
     * Rebuilds the object by reading back only what writeToParcel wrote, so both sides must change
     * together if a field is added.
     */
    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SmartLockAddNewFingerprintIdResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockAddNewFingerprintIdResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SmartLockAddNewFingerprintIdResult>(size)
    }
}
