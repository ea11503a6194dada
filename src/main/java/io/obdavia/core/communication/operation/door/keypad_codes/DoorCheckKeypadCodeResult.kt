/*
 * Carries the outcome of a keypad code check as a Parcelable: the code's id, whether it is valid
 * and whether it was already used. writeToParcel writes the base fields first, then codeId and the
 * two flags as ints, and the Parcel constructor reads them back in that same order. Any change to
 * one side must be mirrored on the other.
 */
package io.obdavia.core.communication.operation.door.keypad_codes

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorCheckKeypadCodeResult : DoorPinResult {

    var codeId: Int = 0

    var codeValid = false

    var codeUsed = false

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_DOOR_CHECK_KEYPAD_CODE_RESULT"

    constructor()

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
        codeId = parcel.readInt()
        // Any nonzero int reads as true, though the writer only emits 1 or 0.
        codeValid = parcel.readInt() != 0
        codeUsed = parcel.readInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeInt(codeId)
        parcel.writeInt(if (codeValid) 1 else 0)
        parcel.writeInt(if (codeUsed) 1 else 0)
    }

    class DoorCheckKeypadCodeResultCreator : Parcelable.Creator<DoorCheckKeypadCodeResult> {

        override fun createFromParcel(parcel: Parcel): DoorCheckKeypadCodeResult {
            return DoorCheckKeypadCodeResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorCheckKeypadCodeResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorCheckKeypadCodeResultCreator()
    }

}
