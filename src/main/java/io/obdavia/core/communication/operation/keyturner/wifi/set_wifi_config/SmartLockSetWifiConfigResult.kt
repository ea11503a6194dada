/*
 * Parcelable result holding the inherited base fields plus one success flag. Both parts are
 * written and read in the same fixed order, so a parcel round trip restores them.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.set_wifi_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockSetWifiConfigResult(): PinResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_SET_WIFI_CONFIG_RESULT"

    override fun describeContents(): Int {
        return 0
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    @JvmField var success: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        // Stored as a single byte, 1 for true and 0 for false, after the base fields.
        parcel.writeByte((if (success) 1 else 0).toByte())
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
        // Must stay after the base read to mirror writeToParcel. Any byte other than 1 reads back
        // as false.
        success = parcel.readByte() == 1.toByte()
    }

    companion object CREATOR : Parcelable.Creator<SmartLockSetWifiConfigResult> {
        override fun createFromParcel(parcel: Parcel): SmartLockSetWifiConfigResult {
            return SmartLockSetWifiConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<SmartLockSetWifiConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
