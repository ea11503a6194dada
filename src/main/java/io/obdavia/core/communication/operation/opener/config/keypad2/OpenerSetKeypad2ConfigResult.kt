/*
 * Parcelable result with no fields beyond those of OpenerPinResult. Serialization goes entirely
 * through the inherited base write and read, and CREATOR rebuilds instances by calling the parcel
 * constructor.
 */
package io.obdavia.core.communication.operation.opener.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

/**
 * Type result for setting config keypad on base.
 */
class OpenerSetKeypad2ConfigResult(): OpenerPinResult() {

    /**
     * Returns a fixed action string that identifies this result type. Every result class in this
     * set overrides it with its own value.
     */
    override fun getBroadcastAction() = "io.obdavia.DELIVER_OPENER_SET_KEYPAD_2_CONFIG_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<OpenerSetKeypad2ConfigResult> {
        override fun createFromParcel(parcel: Parcel): OpenerSetKeypad2ConfigResult {
            return OpenerSetKeypad2ConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<OpenerSetKeypad2ConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
