/*
 * Carries the outcome of deleting all keypad codes. It adds no fields of its own, so its parcel
 * holds only what writeBaseToParcel writes and readBaseFromParcel reads.
 */
package io.obdavia.core.communication.operation.door.keypad_codes

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorDeleteAllKeypadCodesResult : DoorPinResult {

    override fun getBroadcastAction(): String =
        "io.obdavia.DELIVER_DOOR_DELETE_ALL_KEYPAD_CODES_RESULT"

    constructor()

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    class DoorDeleteAllKeypadCodesResultCreator : Parcelable.Creator<DoorDeleteAllKeypadCodesResult> {

        override fun createFromParcel(parcel: Parcel): DoorDeleteAllKeypadCodesResult {
            return DoorDeleteAllKeypadCodesResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorDeleteAllKeypadCodesResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorDeleteAllKeypadCodesResultCreator()
    }

}
