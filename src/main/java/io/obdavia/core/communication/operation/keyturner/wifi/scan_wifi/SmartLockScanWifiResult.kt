/*
 * The result of a Wi-Fi scan request, holding two flags for whether Wi-Fi is available and whether
 * it is enabled. writeToParcel writes the base result data and then each flag as a single byte,
 * and the parcel constructor reads them back in that same order.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockScanWifiResult() : PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_SCAN_WIFI_RESULT"

    /**
     * WiFi availability
     * 0 = False, 1 = True
     */
    var wifiAvailable = false

    /**
     * WiFi enabled
     * 0 = False, 1 = True
     */
    var wifiEnabled = false

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeResultToParcel(parcel, flags)
        // Each flag is written as one byte, 1 for true and 0 for false, availability before
        // enabled.
        parcel.writeByte(if (wifiAvailable) 1 else 0)
        parcel.writeByte(if (wifiEnabled) 1 else 0)
    }

    constructor(parcel: Parcel) : this() {
        super.readFromParcel(parcel)
        // Only a byte of exactly 1 gives true, and the reads must follow the write order.
        wifiAvailable = parcel.readByte().toInt() == 1
        wifiEnabled = parcel.readByte().toInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR = ScanWifiResultCreator()
    }

    class ScanWifiResultCreator : Parcelable.Creator<SmartLockScanWifiResult> {
        override fun createFromParcel(parcel: Parcel) =
            SmartLockScanWifiResult(parcel)

        /**
         * The array starts with every slot null, and the caller fills it.
         */
        override fun newArray(size: Int) =
            arrayOfNulls<SmartLockScanWifiResult>(size)
    }
}
