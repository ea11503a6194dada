/*
 * Has no fields of its own: the Parcel constructor and writeToParcel pass only the inherited
 * PinResult state through, and getBroadcastAction gives the action string that marks this result.
 */
package io.obdavia.core.communication.operation.keyturner.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockSetKeypad2ConfigResult : PinResult {
    constructor() : super()

    constructor(`in`: Parcel) : this() {
        readBaseFromParcel(`in`)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String = BROADCAST_ACTION

    /**
     * Named CREATOR so the Parcelable machinery finds it as the static CREATOR field;
     * createFromParcel just calls the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SmartLockSetKeypad2ConfigResult> {
        const val BROADCAST_ACTION = "io.obdavia.DELIVER_SMARTLOCK_SET_KEYPAD_2_CONFIG_RESULT"

        override fun createFromParcel(`in`: Parcel): SmartLockSetKeypad2ConfigResult {
            return SmartLockSetKeypad2ConfigResult(`in`)
        }

        override fun newArray(size: Int): Array<SmartLockSetKeypad2ConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
