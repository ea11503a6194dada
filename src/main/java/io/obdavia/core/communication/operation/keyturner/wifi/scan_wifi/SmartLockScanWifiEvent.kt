/*
 * An event that reports one Wi-Fi network seen during a scan: its SSID, encryption type byte and
 * signal strength. writeToParcel writes the base event data and then the three fields, and the
 * parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class SmartLockScanWifiEvent() : Event() {

    override fun getEventName() = "io.obdavia.EVENT_SMARTLOCK_WIFI_SCAN_RESULT"

    /**
     * Wifi SSID
     */
    var ssid = ""

    /**
     * Encryption type of the Wifi.
     */
    var type: Byte = 0

    /**
     * Signal strength
     */
    var signal = 0

    override fun describeContents() = 0

    override fun toString() =
        "SmartLockScanWifiEvent(ssid='$ssid', type=$type, signal=$signal)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeString(ssid)
        parcel.writeByte(type)
        // Here signal is written as a full Int, so there is no byte wrap as in the
        // connection-status classes; readInt below must stay paired with it.
        parcel.writeInt(signal)
    }

    constructor(parcel: Parcel) : this() {
        super.readFromParcel(parcel)
        // A null string from the parcel becomes the text "null".
        ssid = parcel.readString().toString()
        type = parcel.readByte()
        // Must stay readInt to match the writeInt above, or every later read would be misaligned.
        signal = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR = ScanWifiEventCreator()
    }

    class ScanWifiEventCreator : Parcelable.Creator<SmartLockScanWifiEvent> {
        override fun createFromParcel(parcel: Parcel) =
            SmartLockScanWifiEvent(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<SmartLockScanWifiEvent>(size)
    }
}
