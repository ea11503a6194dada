/*
 * Adds one verification flag to SecureResult, parcels it before the inherited base state, and
 * exposes its own broadcast action.
 */
package io.obdavia.core.communication.operation.keyturner.dac.verify_install

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.SecureResult

class SmartLockMultiPurposeTransferVerifyInstallResult : SecureResult {
    var verified = false

    constructor() : super()

    constructor(dest: Parcel) : this() {
        // Stored as one byte: writeToParcel writes 1 for true and 0 for false, and any non-zero
        // byte here yields true. It is read before the base state because it was written first.
        verified = dest.readByte().toInt() != 0
        readBaseFromParcel(dest)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (verified) 1 else 0).toByte())
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String =
        BROADCAST_ACTION

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * sized by the caller.
     */
    companion object CREATOR : Parcelable.Creator<SmartLockMultiPurposeTransferVerifyInstallResult> {
        const val BROADCAST_ACTION = "io.obdavia.DELIVER_SMARTLOCK_MULTI_PURPOSE_TRANSFER_VERIFY_INSTALL_RESULT"

        override fun createFromParcel(`in`: Parcel): SmartLockMultiPurposeTransferVerifyInstallResult {
            return SmartLockMultiPurposeTransferVerifyInstallResult(`in`)
        }

        override fun newArray(size: Int): Array<SmartLockMultiPurposeTransferVerifyInstallResult?> {
            return arrayOfNulls(size)
        }
    }
}
