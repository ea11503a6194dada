/*
 * Keypad-code check result that adds an integer id and two flags to the PinResult base state. They
 * are appended after the base state in a fixed order, and the Parcel constructor replays that
 * order to restore them.
 */
package io.obdavia.core.communication.operation.keyturner.keypad_codes

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.PinResult

class SmartLockCheckKeypadCodeResult() : PinResult() {

    /**
     * codeId, codeFound and codeCorrect are written to the parcel after the base state.
     */
    var codeId = 0
    var codeFound = false
    var codeCorrect = false

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_CHECK_KEYPAD_CODE_RESULT"

    override fun describeContents() = 0

    /**
     * Writes the base state followed by the three fields above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)
        dest.writeInt(codeId)
        // Parcel has no boolean writer used here, so each flag goes out as an int: 1 for true, 0
        // for false.
        dest.writeInt(if (codeFound) 1 else 0)
        dest.writeInt(if (codeCorrect) 1 else 0)
    }

    constructor(parcel: Parcel) : this() {
        super.readBaseFromParcel(parcel)
        codeId = parcel.readInt()
        // Any non-zero int reads as true, so a written 1 gives true and 0 gives false. Reading in
        // write order keeps codeId from taking a flag's value.
        codeFound = parcel.readInt() != 0
        codeCorrect = parcel.readInt() != 0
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
