/*
 * Signals one failed keypad fingerprint enrollment iteration as a parcelable event with no fields
 * of its own, so its parcel holds only the base Event fields. writeToParcel and the parcel
 * constructor just delegate to writeBaseToParcel and readFromParcel, and CREATOR builds instances
 * from a parcel through that constructor.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadFingerprintEnrollmentIterationFailedEvent() : Event() {
    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_FINGERPRINT_ENROLLMENT_ITERATION_FAILED"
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

    companion object CREATOR : Parcelable.Creator<KeypadFingerprintEnrollmentIterationFailedEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadFingerprintEnrollmentIterationFailedEvent {
            return KeypadFingerprintEnrollmentIterationFailedEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadFingerprintEnrollmentIterationFailedEvent?> {
            return arrayOfNulls(size)
        }
    }

}
