/*
 * Parcelable result for an Opener operation that carries only the inherited OpenerPinResult state.
 * It passes writeToParcel and the parcel constructor straight through to the base methods.
 */
package io.obdavia.core.communication.operation.opener.fingerprint.add

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

class OpenerAddNewFingerprintIdResult(): OpenerPinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_OPENER_ADD_FINGERPRINT_ID_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    /**
     * Called by CREATOR.createFromParcel. Reading the base fields here must consume exactly what
     * writeBaseToParcel produced, with nothing read before or after.
     */
    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<OpenerAddNewFingerprintIdResult> {
        override fun createFromParcel(parcel: Parcel): OpenerAddNewFingerprintIdResult {
            return OpenerAddNewFingerprintIdResult(parcel)
        }

        override fun newArray(size: Int): Array<OpenerAddNewFingerprintIdResult?> {
            return arrayOfNulls(size)
        }
    }
}
