/*
 * Defines the result delivered after removing a keypad fingerprint id. It adds no fields to
 * KeypadSecureResult, so a parcel round trip carries only the base state. That state goes through
 * writeBaseToParcel and readBaseFromParcel.
 */
package io.obdavia.core.communication.operation.keypad.fingerprint.remove

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class KeypadRemoveFingerprintIdResult() : KeypadSecureResult() {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYPAD_REMOVE_FINGERPRINT_ID_RESULT"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    /**
     * Mirrors writeToParcel. CREATOR.createFromParcel calls this constructor, so any change here
     * needs the matching change there.
     */
    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object {

        @field:JvmField final val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<KeypadRemoveFingerprintIdResult> {

        override fun createFromParcel(parcel: Parcel): KeypadRemoveFingerprintIdResult {
            return KeypadRemoveFingerprintIdResult(parcel)
        }

        override fun newArray(size: Int): Array<KeypadRemoveFingerprintIdResult?> {
            return arrayOfNulls(size)
        }
    }
}
