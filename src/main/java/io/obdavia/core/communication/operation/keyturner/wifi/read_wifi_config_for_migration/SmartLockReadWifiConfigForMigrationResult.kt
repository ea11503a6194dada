/*
 * Carries the Wi-Fi settings read back from a smart lock (SSID, encryption type byte and password)
 * as a Parcelable result. copyFromResponse fills the three fields from a WifiConfigResponse.
 * writeToParcel writes those fields and then the base result data, and the parcel constructor
 * reads them back in that same order.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config_for_migration

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.WifiConfigResponse
import io.obdavia.core.communication.result.PinResult

class SmartLockReadWifiConfigForMigrationResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_READ_WIFI_CONFIG_FOR_MIGRATION_RESULT"

    /**
     * Wifi SSID as String
     */
    var ssid = ""

    /**
     * Encryption type of the Wifi.
     */
    var type: Byte = 0

    /**
     * Password, if Wifi is password protected
     */
    var password = ""

    override fun describeContents() = 0

    fun copyFromResponse(response: WifiConfigResponse) {
        ssid = response.ssid
        type = response.type
        password = response.password
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeByte(type)
        parcel.writeString(password)
        // Base result data goes after this class's own fields, the reverse of the other results
        // here; the parcel constructor mirrors this order, so both must change together.
        writeResultToParcel(parcel, flags)
    }

    constructor(parcel: Parcel): this() {
        // readString can return null; toString() then stores the text "null" instead of failing.
        ssid = parcel.readString().toString()
        type = parcel.readByte()
        password = parcel.readString().toString()
        // The base result is read last to match writeToParcel.
        super.readFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ReadWifiConfigResultCreator()
    }

    class ReadWifiConfigResultCreator : Parcelable.Creator<SmartLockReadWifiConfigForMigrationResult> {
        override fun createFromParcel(parcel: Parcel) =
            SmartLockReadWifiConfigForMigrationResult(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<SmartLockReadWifiConfigForMigrationResult>(size)
    }
}
