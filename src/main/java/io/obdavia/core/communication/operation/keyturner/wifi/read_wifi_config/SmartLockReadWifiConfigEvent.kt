/*
 * An event carrying the bridge id, the Wi-Fi enabled flag and the beacon interval of a smart lock,
 * named by getEventName. It writes the base fields, then an int, a flag byte and the interval as
 * an int. The Parcel constructor restores the subclass fields in that same order.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class SmartLockReadWifiConfigEvent()  : Event() {
    var serverBridgeId = 0
    var isWifiEnabled = false
    var beaconInterval = 0.toShort()

    override fun getEventName() = "io.obdavia.EVENT_SMARTLOCK_WIFI_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun toString() = "SmartLockReadWifiConfigEvent(" +
            "serverBridgeId=$serverBridgeId, " +
            "wifiEnabled=$isWifiEnabled, " +
            "beaconInterval=$beaconInterval)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)

        dest.writeInt(this.serverBridgeId)
        dest.writeByte((if (this.isWifiEnabled) 1.toByte() else 0.toByte()))
        // The Short is widened to an int here and narrowed back on read. Every Short value
        // survives the round trip, so -5 is written as int -5 and read back as Short -5.
        dest.writeInt(this.beaconInterval.toInt())
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        this.serverBridgeId = parcel.readInt()
        this.isWifiEnabled = parcel.readByte().toInt() == 1
        this.beaconInterval = parcel.readInt().toShort()
    }

    companion object CREATOR : Parcelable.Creator<SmartLockReadWifiConfigEvent> {
        override fun createFromParcel(source: Parcel) = SmartLockReadWifiConfigEvent(source)
        override fun newArray(size: Int) = arrayOfNulls<SmartLockReadWifiConfigEvent>(size)
    }
}
