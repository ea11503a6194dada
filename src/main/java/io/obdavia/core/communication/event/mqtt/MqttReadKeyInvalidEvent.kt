/*
 * Signals an event identified only by its fixed name, with no fields of its own, so parcelling
 * writes and restores nothing beyond the base event state.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttReadKeyInvalidEvent() : Event() {

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MQTT_READ_KEY_INVALID"

    /**
     * The no-argument constructor supplies the defaults, and readFromParcel then fills in whatever
     * the base class stored.
     */
    constructor(p: Parcel) : this() {
        readFromParcel(p)
    }

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        writeBaseToParcel(destination, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MqttReadKeyInvalidEvent> = object : Parcelable.Creator<MqttReadKeyInvalidEvent> {
            override fun createFromParcel(source: Parcel) = MqttReadKeyInvalidEvent(source)

            override fun newArray(size: Int) = arrayOfNulls<MqttReadKeyInvalidEvent>(size)
        }
    }
}
