/*
 * Signals whether the device is connected, packing that single flag into one byte after the base
 * event data when parcelled.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttDeviceConnectedEvent(
    var connected: Boolean = false
) : Event() {

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MQTT_DEVICE_CONNECTED"

    constructor(p: Parcel) : this() {
        readFromParcel(p)
        // Only a byte of exactly 1 counts as connected, so any other value reads back as false.
        connected = p.readByte() == 1.toByte()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
        dest.writeByte(if (connected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MqttDeviceConnectedEvent> {
        override fun createFromParcel(parcel: Parcel) = MqttDeviceConnectedEvent(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MqttDeviceConnectedEvent>(size)
    }
}
