/*
 * Parcelable result type with no fields of its own. The Parcel framework rebuilds it through
 * ParcelCreator, which calls the Parcel constructor to restore the PinResult base state.
 */
package io.obdavia.core.communication.operation.keyturner.fingerprint.update

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockUpdateFingerprintEntryResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_UPDATE_FINGERPRINT_RESULT"

    override fun describeContents() = 0

    /**
     * A new field written here needs a matching read, at the same position, in the Parcel
     * constructor.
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

    class ParcelCreator : Parcelable.Creator<SmartLockUpdateFingerprintEntryResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockUpdateFingerprintEntryResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SmartLockUpdateFingerprintEntryResult>(size)
    }
}
