/*
 * Adds one completion flag to SecureResult and sends it through a Parcel ahead of the inherited
 * base state, with its own broadcast action for delivery.
 */
package io.obdavia.core.communication.operation.keyturner.dac.transfer

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.SecureResult

class SmartLockMultiPurposeTransferResult : SecureResult {
    var complete = false

    constructor() : super()

    constructor(`in`: Parcel) : this() {
        // The flag travels as one byte: writeToParcel emits 1 for true and 0 for false, and on
        // reading any non-zero byte counts as true.
        complete = `in`.readByte().toInt() != 0
        readBaseFromParcel(`in`)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (complete) 0x01 else 0x00).toByte())
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String =
        BROADCAST_ACTION

    companion object CREATOR : Parcelable.Creator<SmartLockMultiPurposeTransferResult> {
        const val BROADCAST_ACTION = "io.obdavia.DELIVER_SMARTLOCK_MULTI_PURPOSE_TRANSFER_RESULT"

        override fun createFromParcel(`in`: Parcel): SmartLockMultiPurposeTransferResult {
            return SmartLockMultiPurposeTransferResult(`in`)
        }

        override fun newArray(size: Int): Array<SmartLockMultiPurposeTransferResult?> {
            return arrayOfNulls(size)
        }
    }
}
