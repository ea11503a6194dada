/*
 * Signals a low finger mobility condition on the keypad as a parcelable event with no fields of
 * its own. Its parcel holds only the base Event fields, written by writeBaseToParcel and read back
 * by readFromParcel in the parcel constructor that CREATOR calls.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadLowFingerMobilityEvent() : Event() {
    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_LOW_FINGER_MOBILITY"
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

    companion object CREATOR : Parcelable.Creator<KeypadLowFingerMobilityEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadLowFingerMobilityEvent {
            return KeypadLowFingerMobilityEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadLowFingerMobilityEvent?> {
            return arrayOfNulls(size)
        }
    }

}
