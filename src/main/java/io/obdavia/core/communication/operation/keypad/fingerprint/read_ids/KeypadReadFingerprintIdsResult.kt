/*
 * Defines the result delivered after reading a keypad's fingerprint ids. It adds no fields to
 * KeypadSecureResult. writeToParcel and the Parcel constructor move only the base state, through
 * writeBaseToParcel and readBaseFromParcel.
 */
package io.obdavia.core.communication.operation.keypad.fingerprint.read_ids

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class KeypadReadFingerprintIdsResult() : KeypadSecureResult() {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYPAD_READ_FINGERPRINT_IDS_RESULT"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    /**
     * Must read exactly what writeToParcel wrote. Any field added later has to be written and read
     * in the same position on both sides.
     */
    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object {

        @field:JvmField final val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<KeypadReadFingerprintIdsResult> {

        override fun createFromParcel(parcel: Parcel): KeypadReadFingerprintIdsResult {
            return KeypadReadFingerprintIdsResult(parcel)
        }

        override fun newArray(size: Int): Array<KeypadReadFingerprintIdsResult?> {
            return arrayOfNulls(size)
        }
    }
}
