/*
 * Defines the result delivered after a keypad fingerprint enrollment. It adds no fields of its own
 * to KeypadSecureResult, so its parcel holds only the base state. writeBaseToParcel writes that
 * state, and the Parcel constructor reads it back through readBaseFromParcel.
 */
package io.obdavia.core.communication.operation.keypad.fingerprint.enrollment

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class KeypadEnrollFingerprintResult() : KeypadSecureResult() {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYPAD_ENROLL_FINGERPRINT_RESULT"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object {

        @field:JvmField final val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<KeypadEnrollFingerprintResult> {

        override fun createFromParcel(parcel: Parcel): KeypadEnrollFingerprintResult {
            return KeypadEnrollFingerprintResult(parcel)
        }

        override fun newArray(size: Int): Array<KeypadEnrollFingerprintResult?> {
            return arrayOfNulls(size)
        }
    }
}
