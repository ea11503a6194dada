/*
 * Reports a keypad fingerprint enrollment status byte as a parcelable event. Unlike the events
 * that put their own field first, this one writes the base Event fields first and the status byte
 * after them. The parcel constructor mirrors that by calling readFromParcel before reading the
 * byte.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadFingerprintEnrollmentEvent(): Event() {

    /**
     * Raw status byte, 0 by default.
     */
    var enrollmentStatus: Byte = 0

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        enrollmentStatus = parcel.readByte()
    }

    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_FINGERPRINT_ENROLLMENT"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeByte(enrollmentStatus)
    }

    companion object CREATOR : Parcelable.Creator<KeypadFingerprintEnrollmentEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadFingerprintEnrollmentEvent {
            return KeypadFingerprintEnrollmentEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadFingerprintEnrollmentEvent?> {
            return arrayOfNulls(size)
        }
    }

}
