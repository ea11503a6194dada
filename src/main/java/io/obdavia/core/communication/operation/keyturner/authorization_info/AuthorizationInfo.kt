/*
 * Carries an authorization key with allowed and enabled flags as a Result, delivered under its own
 * broadcast action. Unlike the results that write base state first, writeToParcel puts its own
 * fields ahead of writeBaseToParcel. The Parcel constructor reads them in that same order, so
 * swapping the order on one side alone would misread every value.
 */
package io.obdavia.core.communication.operation.keyturner.authorization_info

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.Result

class AuthorizationInfo() : Result() {

    /**
     * May be null; writeByteArray and createByteArray carry a null array back as null.
     */
    var authKey: ByteArray? = null

    var allowed: Boolean = false

    var enabled: Boolean = false

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_PAIRING_INFO_RESULT"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(authKey)
        dest.writeByte(if (allowed) 1.toByte() else 0.toByte())
        dest.writeByte(if (enabled) 1.toByte() else 0.toByte())
        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        authKey = parcel.createByteArray()
        allowed = parcel.readByte() != 0.toByte()
        enabled = parcel.readByte() != 0.toByte()
        readBaseFromParcel(parcel)
    }

    companion object {

        /**
         * The anonymous creator sits directly in the static CREATOR field that Android reads when
         * it unparcels this type, and it calls the Parcel constructor.
         */
        @field:JvmField final val CREATOR: Parcelable.Creator<AuthorizationInfo> = object : Parcelable.Creator<AuthorizationInfo> {

            override fun createFromParcel(parcel: Parcel): AuthorizationInfo {
                return AuthorizationInfo(parcel)
            }

            override fun newArray(size: Int): Array<AuthorizationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
