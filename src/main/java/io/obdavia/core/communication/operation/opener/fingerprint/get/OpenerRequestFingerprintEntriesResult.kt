/*
 * Parcelable wrapper that adds nothing to OpenerPinResult. writeToParcel delegates to
 * writeBaseToParcel, the parcel constructor delegates to readBaseFromParcel, and CREATOR builds
 * instances through that constructor, so the two base calls define the whole parcel layout.
 */
package io.obdavia.core.communication.operation.opener.fingerprint.get

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

/**
 * Result of requesting the fingerprint entries of an Opener.
 */
class OpenerRequestFingerprintEntriesResult(): OpenerPinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_OPENER_REQUEST_FINGERPRINT_ENTRIES_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<OpenerRequestFingerprintEntriesResult> {
        override fun createFromParcel(parcel: Parcel): OpenerRequestFingerprintEntriesResult {
            return OpenerRequestFingerprintEntriesResult(parcel)
        }

        /**
         * Returns an all-null array of the requested length, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<OpenerRequestFingerprintEntriesResult?> {
            return arrayOfNulls(size)
        }
    }
}
