/*
 * Result of setting a box configuration through the API. It adds no fields to SecureResult, so
 * parcelling writes and reads only the base fields. Receivers tell it apart by its broadcast
 * action.
 */
package io.obdavia.core.communication.result.box

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.SecureResult

class ApiSetConfigResult() : SecureResult() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object {

        /**
         * JvmField makes this a static field, as Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = Creator()
    }

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_BOX_SET_CONFIG_RESULT"

    class Creator : Parcelable.Creator<ApiSetConfigResult> {

        override fun createFromParcel(parcel: Parcel): ApiSetConfigResult {
            return ApiSetConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<ApiSetConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
