/*
 * Carries a keypad fingerprint id as a parcelable event. The id bytes are turned into a string
 * with VersionFormatter and written after the base Event fields. The parcel constructor reads the
 * base fields first and then converts the string back into bytes, so the two sides share one field
 * order.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.VersionFormatter
import io.obdavia.core.communication.event.Event

class KeypadFingerprintIdEvent(): Event() {

    var fingerprintId: ByteArray = ByteArray(32)

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        // A null string is replaced with an empty one, so stringToBytes never receives null here.
        fingerprintId = VersionFormatter.stringToBytes(parcel.readString()?: "")
    }

    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_READ_FINGERPRINT_ID"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeString(VersionFormatter.bytesToString(fingerprintId))
    }

    companion object CREATOR : Parcelable.Creator<KeypadFingerprintIdEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadFingerprintIdEvent {
            return KeypadFingerprintIdEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadFingerprintIdEvent?> {
            return arrayOfNulls(size)
        }
    }


}
