/*
 * Reports a smart lock's Wi-Fi connection state as four flags, parcelled after the PinResult base
 * fields. The writer and the Parcel constructor both put the base first. CREATOR rebuilds a
 * correct copy only while both keep that order.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.connect_wifi

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockConnectWifiResult() : PinResult() {
    var isConnected = false
    var isSecure = false
    var isHidden = false
    var isSaved = false

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_CONNECT_WIFI_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
        dest.writeByte(if (this.isConnected) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isSecure) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isHidden) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isSaved) 1.toByte() else 0.toByte())
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
        // Only a byte equal to 1 reads as true. The writer emits only 0 or 1, so each flag
        // survives the round trip.
        this.isConnected = parcel.readByte().toInt() == 1
        this.isSecure = parcel.readByte().toInt() == 1
        this.isHidden = parcel.readByte().toInt() == 1
        this.isSaved = parcel.readByte().toInt() == 1
    }

    companion object CREATOR : Parcelable.Creator<SmartLockConnectWifiResult> {
        override fun createFromParcel(source: Parcel) = SmartLockConnectWifiResult(source)

        override fun newArray(size: Int): Array<SmartLockConnectWifiResult?> {
            return arrayOfNulls(size)
        }
    }
}
