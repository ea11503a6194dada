/*
 * Holds a status snapshot on top of SecureResult: a state byte, a packet count, a flag byte, an
 * integer offset and three optional DateTime values. writeToParcel and the Parcel constructor must
 * handle these in the same order, with the base state last.
 */
package io.obdavia.core.communication.operation.keyturner.dac.transfer_status

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.SecureResult
import io.obdavia.core.util.DateTime

class SmartLockReadMultiPurposeTransferStatusResult : SecureResult {
    var state: Byte = 0
    var packetCount: Short = 0
    var flags: Byte = 0
    var offset = 0
    var startTime: DateTime? = null
    var endTime: DateTime? = null
    var timestamp: DateTime? = null

    constructor() : super()

    constructor(`in`: Parcel) : this() {
        state = `in`.readByte()
        // packetCount is widened to Int for the parcel and narrowed back here. Because it started
        // as a Short, toShort restores it unchanged; for example, 30000 is written as 30000 and
        // read back as 30000.
        packetCount = `in`.readInt().toShort()
        flags = `in`.readByte()
        offset = `in`.readInt()
        startTime = `in`.readValue(DateTime::class.java.classLoader) as DateTime?
        endTime = `in`.readValue(DateTime::class.java.classLoader) as DateTime?
        timestamp = `in`.readValue(DateTime::class.java.classLoader) as DateTime?
        readBaseFromParcel(`in`)
    }

    override fun describeContents() = 0

    /**
     * The parameter flags hides the property, so this.flags is the stored byte and the bare flags
     * passed to writeBaseToParcel are the Parcel write flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(state)
        dest.writeInt(packetCount.toInt())
        dest.writeByte(this.flags)
        dest.writeInt(offset)
        dest.writeValue(startTime)
        dest.writeValue(endTime)
        dest.writeValue(timestamp)
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String =
        BROADCAST_ACTION

    companion object CREATOR : Parcelable.Creator<SmartLockReadMultiPurposeTransferStatusResult> {
        const val BROADCAST_ACTION = "io.obdavia.INTENT_DELIVER_SMARTLOCK_MULTIPURPOSE_TRANSFER_STATUS"

        override fun createFromParcel(`in`: Parcel): SmartLockReadMultiPurposeTransferStatusResult {
            return SmartLockReadMultiPurposeTransferStatusResult(`in`)
        }

        override fun newArray(size: Int): Array<SmartLockReadMultiPurposeTransferStatusResult?> {
            return arrayOfNulls(size)
        }
    }
}
