/*
 * Signals low fingerprint sensor coverage on the keypad as a parcelable event that is told apart
 * only by its event name. It adds no fields, so writeToParcel writes just the base Event fields.
 * The parcel constructor, reached through CREATOR, restores them with readFromParcel.
 */
package io.obdavia.core.communication.event.keypad

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class KeypadLowFingerprintSensorCoverageEvent() : Event() {

    override fun getEventName(): String {
        return "io.obdavia.EVENT_KEYPAD_LOW_FINGERPRINT_SENSOR_COVERAGE"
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

    companion object CREATOR : Parcelable.Creator<KeypadLowFingerprintSensorCoverageEvent> {
        override fun createFromParcel(parcel: Parcel): KeypadLowFingerprintSensorCoverageEvent {
            return KeypadLowFingerprintSensorCoverageEvent(parcel)
        }

        override fun newArray(size: Int): Array<KeypadLowFingerprintSensorCoverageEvent?> {
            return arrayOfNulls(size)
        }
    }

}
