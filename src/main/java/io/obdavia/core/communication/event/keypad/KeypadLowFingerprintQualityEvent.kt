/*
 * Signals low fingerprint quality on the keypad as a parcelable event with a fixed event name and
 * no extra fields. Writing and restoring delegate entirely to the base Event through
 * writeBaseToParcel and readFromParcel. CREATOR rebuilds instances through the parcel constructor.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadLowFingerprintQualityEvent() : Event() {
    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_LOW_FINGERPRINT_QUALITY"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<KeypadLowFingerprintQualityEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadLowFingerprintQualityEvent {
            return KeypadLowFingerprintQualityEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadLowFingerprintQualityEvent?> {
            return arrayOfNulls(size)
        }
    }

}
