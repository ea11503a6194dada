/*
 * Reports whether the keypad is enabled and whether it is active as a parcelable event. Each
 * Boolean is stored as one byte after the base Event fields, enabled first and active second. The
 * parcel constructor reads the base fields and then the two bytes in that same order.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadStatusEvent(): Event() {
    var enabled: Boolean = false
    var active: Boolean = false

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        // Only a byte equal to 1 counts as true; 0 or any other value reads as false.
        enabled = (parcel.readByte() == 1.toByte())
        active = (parcel.readByte() == 1.toByte())
    }

    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_STATUS"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeByte(if (enabled) {
            1.toByte()
        } else {
            0.toByte()
        })
        parcel.writeByte(if (active) {
            1.toByte()
        } else {
            0.toByte()
        })
    }

    companion object CREATOR : Parcelable.Creator<KeypadStatusEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadStatusEvent {
            return KeypadStatusEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadStatusEvent?> {
            return arrayOfNulls(size)
        }
    }

}
