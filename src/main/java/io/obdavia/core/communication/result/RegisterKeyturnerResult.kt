/*
 * Result of registering a keyturner: an integer responseCode, recognised by receivers through its
 * broadcast action. Its CREATOR is an anonymous Parcelable.Creator that rebuilds instances through
 * the Parcel constructor.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable

class RegisterKeyturnerResult() : Result() {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RegisterKeyturnerResult> =
            object : Parcelable.Creator<RegisterKeyturnerResult> {
                override fun createFromParcel(source: Parcel): RegisterKeyturnerResult {
                    return RegisterKeyturnerResult(source)
                }

                override fun newArray(size: Int): Array<RegisterKeyturnerResult?> {
                    return arrayOfNulls(size)
                }
            }
    }

    var responseCode: Int = 0

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // responseCode goes first and the base fields after. The Parcel constructor must read in
        // this order, or every later value shifts.
        dest.writeInt(responseCode)
        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        responseCode = parcel.readInt()
        readBaseFromParcel(parcel)
    }
}
