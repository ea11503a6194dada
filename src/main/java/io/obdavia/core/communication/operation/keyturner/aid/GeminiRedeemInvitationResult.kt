/*
 * Carries the outcome of redeeming an invitation: a raw byte payload plus accepted and redeemed
 * flags, on top of the base Result state. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them: base, payload, accepted, redeemed. Because of this, the two sides
 * must always change together.
 */
package io.obdavia.core.communication.operation.keyturner.aid

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.Result

class GeminiRedeemInvitationResult(): Result() {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_REDEEM_GEMINI_INVITE_RESULT"

    /**
     * Payload, accepted and redeemed go into the Parcel.
     */
    var payload: ByteArray? = null
    var redeemed = false
    var accepted = false

    override fun describeContents(): Int = 0

    /**
     * Base result state is written first, then the fields above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeByteArray(payload)
        // Booleans go as single bytes, 1 for true and 0 for false. accepted is written before
        // redeemed even though redeemed is declared first, and the reader follows this write
        // order.
        parcel.writeByte(if(accepted) 1 else 0)
        parcel.writeByte(if(redeemed) 1 else 0)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
        // A null payload comes back as null from createByteArray, so payload can stay null across
        // the round trip.
        payload = parcel.createByteArray()
        // Any nonzero byte reads as true, not only 1.
        accepted = parcel.readByte() != 0.toByte()
        redeemed = parcel.readByte() != 0.toByte()
    }

    companion object {

        @field:JvmField final val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<GeminiRedeemInvitationResult> {

        override fun createFromParcel(parcel: Parcel): GeminiRedeemInvitationResult {
            return GeminiRedeemInvitationResult(parcel)
        }

        override fun newArray(size: Int): Array<GeminiRedeemInvitationResult?> {
            return arrayOfNulls(size)
        }
    }
}
