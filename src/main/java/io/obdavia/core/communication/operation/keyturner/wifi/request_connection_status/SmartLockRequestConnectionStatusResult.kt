/*
 * The result of a connection-status request, holding the same Wi-Fi fields as the
 * connection-status event. copyFromResponse fills them from a SmartLockConnectionStatusResponse.
 * writeToParcel writes the base result data and then the fields. The parcel constructor reads the
 * superclass data first and then the fields in the same order, so both sides must stay aligned
 * field by field.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.SmartLockConnectionStatusResponse
import io.obdavia.core.communication.result.SecureResult

class SmartLockRequestConnectionStatusResult() : SecureResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_REQUEST_CONNECTION_STATUS_RESULT"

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
     * Whatever array lengths come from the response are what get parceled, but the parcel
     * constructor reads into fixed four- and six-element arrays, so those lengths must be 4 and 6.
     */
    fun copyFromResponse(response: SmartLockConnectionStatusResponse) {
        ssid = response.ssid
        type = response.type
        signal = response.signal
        wifiConnected = response.wifiConnected
        ip = response.ip
        serverConnected = response.serverConnected
        stationMac = response.stationMac
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeResultToParcel(parcel, flags)
        parcel.writeString(ssid)
        parcel.writeByte(type)
        // Narrowed to one byte; for example, 300 is written as 44.
        parcel.writeByte(signal.toByte())
        // Booleans are sent as 1 for true and 0 for false.
        parcel.writeByte(if (wifiConnected) 1 else 0)
        parcel.writeIntArray(ip)
        parcel.writeByte(if (serverConnected) 1 else 0)
        parcel.writeIntArray(stationMac)
    }

    constructor(parcel: Parcel) : this() {
        super.readFromParcel(parcel)
        ssid = parcel.readString().toString()
        type = parcel.readByte()
        // Sign extension makes a written 200 come back as -56.
        signal = parcel.readByte().toInt()
        // Only exactly 1 counts as true.
        wifiConnected = parcel.readByte().toInt() == 1
        // Reads into the default four-element array; a stored array of another length makes
        // readIntArray throw.
        parcel.readIntArray(ip)
        serverConnected = parcel.readByte().toInt() == 1
        // Likewise, the MAC must have been written with exactly six elements.
        parcel.readIntArray(stationMac)
    }

    companion object {
        @JvmField
        val CREATOR = RequestConnectionStatusResultCreator()
    }

    class RequestConnectionStatusResultCreator : Parcelable.Creator<SmartLockRequestConnectionStatusResult> {
        override fun createFromParcel(parcel: Parcel) =
            SmartLockRequestConnectionStatusResult(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<SmartLockRequestConnectionStatusResult>(size)
    }
}
