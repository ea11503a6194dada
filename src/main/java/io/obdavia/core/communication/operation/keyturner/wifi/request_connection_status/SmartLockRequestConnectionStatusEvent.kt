/*
 * An event that reports the lock's Wi-Fi connection state: SSID, encryption type, signal, Wi-Fi
 * and server connection flags, a four-part IP address and the station MAC. writeToParcel writes
 * the base event data first and then each field. The parcel constructor reads them in exactly that
 * order, so a new field must be placed at the same position in both.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

class SmartLockRequestConnectionStatusEvent() : Event() {

    override fun getEventName() = "io.obdavia.EVENT_SMARTLOCK_CONNECTION_STATUS_RESULT"

    /**
     * Wifi SSID as String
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

    /**
     * WiFi Connected Status bool:
     * 0 = false, 1 = true
     */
    var wifiConnected = false

    /**
     * IP address of the Wifi connection
     */
    var ip = intArrayOf(0, 0, 0, 0)

    /**
     * Server Connected Status bool:
     * 0 = false, 1 = true
     */
    var serverConnected = false

    /**
     * Mac of station interface
     */
    var stationMac = intArrayOf(0, 0, 0, 0, 0, 0)

    override fun describeContents() = 0

    /**
     * contentToString prints the array elements rather than the array's identity hash.
     */
    override fun toString() =
        "SmartLockRequestConnectionStatusEvent(ssid='$ssid', type=$type, signal=$signal, wifiConnected=$wifiConnected, ip=${ip.contentToString()}, serverConnected=$serverConnected, stationMAC=${stationMac.contentToString()})"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeString(ssid)
        parcel.writeByte(type)
        // Signal is narrowed to one byte, so values outside -128..127 wrap; for example, 200 is
        // stored as -56.
        parcel.writeByte(signal.toByte())
        // Booleans travel as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (wifiConnected) 1 else 0)
        // writeIntArray stores the array length followed by its elements.
        parcel.writeIntArray(ip)
        parcel.writeByte(if (serverConnected) 1 else 0)
        parcel.writeIntArray(stationMac)
    }

    constructor(parcel: Parcel) : this() {
        super.readFromParcel(parcel)
        ssid = parcel.readString().toString()
        type = parcel.readByte()
        // The byte is sign-extended, so a written 200 reads back as -56, not 200.
        signal = parcel.readByte().toInt()
        // Only a byte of exactly 1 reads as true; any other value gives false.
        wifiConnected = parcel.readByte().toInt() == 1
        // readIntArray fills the existing four-element array in place and throws if the stored
        // length differs.
        parcel.readIntArray(ip)
        serverConnected = parcel.readByte().toInt() == 1
        // Same in-place read for the six-element MAC array.
        parcel.readIntArray(stationMac)
    }

    companion object {
        @JvmField
        val CREATOR = RequestConnectionStatusEventCreator()
    }

    class RequestConnectionStatusEventCreator : Parcelable.Creator<SmartLockRequestConnectionStatusEvent> {
        override fun createFromParcel(parcel: Parcel) =
            SmartLockRequestConnectionStatusEvent(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<SmartLockRequestConnectionStatusEvent>(size)
    }
}
