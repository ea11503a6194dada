/*
 * Carries a battery status snapshot as an event that can be passed through an Android Parcel. The
 * Parcel constructor, reached through CREATOR, first lets the base class restore its own state and
 * then reads the battery fields and the timestamp. writeToParcel writes them in that same sequence
 * after the base data, so the two lists must stay in step.
 */
package io.obdavia.core.communication.event.mqtt

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class MqttBatteryInfoEvent(
    var batteryPercent: Int = 0,
    var batteryCritical: Boolean = false,
    var batteryCharging: Boolean = false,
    var keypadBatteryCritical: Boolean = false,
    var doorsensorBatteryCritical: Boolean = false,
    var lastUpdated: String? = null
) : Event() {

    override fun getEventName(): String = "io.obdavia.INTENT_EVENT_MQTT_DEVICE_LIVE_BATTERY_INFO"

    /**
     * Field order here must match writeToParcel exactly, because adding or reordering a field on
     * only one side shifts every later read.
     */
    constructor(p: Parcel) : this() {
        readFromParcel(p)
        batteryPercent = p.readInt()
        batteryCritical = p.readBoolean()
        batteryCharging = p.readBoolean()
        keypadBatteryCritical = p.readBoolean()
        doorsensorBatteryCritical = p.readBoolean()
        lastUpdated = p.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        writeBaseToParcel(destination, flags)
        destination.writeInt(batteryPercent)
        destination.writeBoolean(batteryCritical)
        destination.writeBoolean(batteryCharging)
        destination.writeBoolean(keypadBatteryCritical)
        destination.writeBoolean(doorsensorBatteryCritical)
        destination.writeString(lastUpdated)
    }

    companion object {
        /**
         * Exposed as a static field so the Parcelable lookup can find it; newArray returns an
         * array of the requested size with every entry null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MqttBatteryInfoEvent> = object : Parcelable.Creator<MqttBatteryInfoEvent> {
            override fun createFromParcel(source: Parcel) = MqttBatteryInfoEvent(source)

            override fun newArray(size: Int) = arrayOfNulls<MqttBatteryInfoEvent>(size)
        }
    }
}
