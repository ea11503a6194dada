/*
 * Reports the outcome of setting a smart lock's MQTT configuration. It adds no fields, so
 * parcelling writes and reads only the PinResult base state, and CREATOR rebuilds it through the
 * Parcel constructor.
 */
package io.obdavia.core.communication.operation.keyturner.mqtt.set

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockMqttSetConfigResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_SET_MQTT_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<SmartLockMqttSetConfigResult> {
        override fun createFromParcel(source: Parcel) = SmartLockMqttSetConfigResult(source)

        override fun newArray(size: Int): Array<SmartLockMqttSetConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
