/*
 * Result carrying a keyturner's activation date, delivered under its own broadcast action.
 * writeToParcel writes activationDate before the base Result fields, and the Parcel constructor
 * reads them in that order, so the two must change together.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable

class KeyturnerSettingResult() : Result() {

    var activationDate: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activationDate)
        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        // A null written for activationDate is read back as null.
        activationDate = parcel.readString()
        readBaseFromParcel(parcel)
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYTURNER_SETTING_RESULT"

    class Creator : Parcelable.Creator<KeyturnerSettingResult> {

        override fun createFromParcel(parcel: Parcel): KeyturnerSettingResult {
            return KeyturnerSettingResult(parcel)
        }

        override fun newArray(size: Int): Array<KeyturnerSettingResult?> {
            return arrayOfNulls(size)
        }
    }
}
