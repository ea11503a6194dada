package io.obdavia.core.communication.operation.keyturner.keypad_codes

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockCheckKeypadCodeResult() : PinResult() {

    /**
     * codeId, codeFound and codeCorrect are never written to the parcel, so after parcelling the
     * copy holds the defaults: 0, false and false.
     */
    var codeId = 0
    var codeFound = false
    var codeCorrect = false

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_CHECK_KEYPAD_CODE_RESULT"

    override fun describeContents() = 0

    /**
     * Writes the base state only; the three fields above are left out.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SmartLockCheckKeypadCodeResult> {

        override fun createFromParcel(parcel: Parcel) = SmartLockCheckKeypadCodeResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SmartLockCheckKeypadCodeResult>(size)
    }
}
