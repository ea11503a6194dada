/*
 * Carries a live device status snapshot as a parcelable event. It holds several integer states, a
 * night mode flag, a timer value and an optional timestamp. writeToParcel emits the base data and
 * then each field, and the Parcel constructor, reached through CREATOR, reads them back in the
 * identical order.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttDeviceStateEvent(
    var lockState: Int = 0,
    var doorSensorState: Int = 0,
    var nukiState: Int = 0,
    var nightMode: Boolean = false,
    var trigger: Int = 0,
    var lockNGoTimer: Int = 0,
    var lastUpdated: String? = null
) : Event() {

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MQTT_DEVICE_LIVE_STATUS"

    constructor(p: Parcel) : this() {
        readFromParcel(p)
        lockState = p.readInt()
        doorSensorState = p.readInt()
        nukiState = p.readInt()
        // nightMode travels as a single byte rather than an int: the writer emits 1 for true and 0
        // for false, and only 1 reads back as true.
        nightMode = p.readByte() == 1.toByte()
        trigger = p.readInt()
        lockNGoTimer = p.readInt()
        lastUpdated = p.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        writeBaseToParcel(destination, flags)
        destination.writeInt(lockState)
        destination.writeInt(doorSensorState)
        destination.writeInt(nukiState)
        destination.writeByte(if (nightMode) 1 else 0)
        destination.writeInt(trigger)
        destination.writeInt(lockNGoTimer)
        destination.writeString(lastUpdated)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MqttDeviceStateEvent> = object : Parcelable.Creator<MqttDeviceStateEvent> {
            override fun createFromParcel(source: Parcel) = MqttDeviceStateEvent(source)

            override fun newArray(size: Int) = arrayOfNulls<MqttDeviceStateEvent>(size)
        }
    }
}
