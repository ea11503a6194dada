/*
 * Carries a connectivity snapshot, made of four integer status values and an optional timestamp,
 * as an event that can travel through an Android Parcel. Serialization writes the base event data
 * first and then the fields, and the Parcel constructor, used by CREATOR, restores them in the
 * same order.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttConnectionInfoEvent(
    var wifiConnectionStatus: Int = 0,
    var wifiConnectionStrength: Int = 0,
    var threadConnectionStatus: Int = 0,
    var remoteAccessStatus: Int = 0,
    var lastUpdated: String? = null
) : Event() {

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MQTT_DEVICE_LIVE_CONNECTION_INFO"

    /**
     * Reads four ints and then a nullable string; the sequence mirrors writeToParcel one to one,
     * so a change to either method needs the same change in the other.
     */
    constructor(p: Parcel) : this() {
        readFromParcel(p)
        wifiConnectionStatus = p.readInt()
        wifiConnectionStrength = p.readInt()
        threadConnectionStatus = p.readInt()
        remoteAccessStatus = p.readInt()
        lastUpdated = p.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        writeBaseToParcel(destination, flags)
        destination.writeInt(wifiConnectionStatus)
        destination.writeInt(wifiConnectionStrength)
        destination.writeInt(threadConnectionStatus)
        destination.writeInt(remoteAccessStatus)
        destination.writeString(lastUpdated)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MqttConnectionInfoEvent> = object : Parcelable.Creator<MqttConnectionInfoEvent> {
            override fun createFromParcel(source: Parcel) = MqttConnectionInfoEvent(source)

            override fun newArray(size: Int) = arrayOfNulls<MqttConnectionInfoEvent>(size)
        }
    }
}
