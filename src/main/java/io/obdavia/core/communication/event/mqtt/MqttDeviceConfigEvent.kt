/*
 * Carries device configuration counters and a timezone identifier as a parcelable event. Base
 * event state is written and read ahead of the subclass fields, which follow in a fixed order
 * shared by writeToParcel and the Parcel constructor.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttDeviceConfigEvent(
    var timezoneId: Int = 0,
    var configUpdateCount: Int = 0,
    var readKeyCount: Int = 0,
    var lastUpdated: String? = null
) : Event() {

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MQTT_DEVICE_LIVE_CONFIG"

    constructor(p: Parcel) : this() {
        readFromParcel(p)
        timezoneId = p.readInt()
        configUpdateCount = p.readInt()
        readKeyCount = p.readInt()
        lastUpdated = p.readString()
    }

    override fun describeContents() = 0

    /**
     * lastUpdated is written last and may be null: writeString accepts null, and readString
     * returns it as null.
     */
    override fun writeToParcel(destination: Parcel, flags: Int) {
        writeBaseToParcel(destination, flags)
        destination.writeInt(timezoneId)
        destination.writeInt(configUpdateCount)
        destination.writeInt(readKeyCount)
        destination.writeString(lastUpdated)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MqttDeviceConfigEvent> = object : Parcelable.Creator<MqttDeviceConfigEvent> {
            override fun createFromParcel(source: Parcel) = MqttDeviceConfigEvent(source)

            override fun newArray(size: Int) = arrayOfNulls<MqttDeviceConfigEvent>(size)
        }
    }
}
