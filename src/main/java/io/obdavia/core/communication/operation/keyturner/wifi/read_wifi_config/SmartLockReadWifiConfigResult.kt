/*
 * Holds a smart lock's Wi-Fi configuration as a broadcastable PinResult. readFrom fills it from a
 * SmartLockReadWifiConfigResponse. writeToParcel then sends the base fields followed by the nine
 * values, and the Parcel constructor reads them back in that order for CREATOR. Several property
 * names differ from the response fields they hold, so go by readFrom when matching the two.
 */
package io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.SmartLockReadWifiConfigResponse
import io.obdavia.core.communication.result.PinResult

class SmartLockReadWifiConfigResult() : PinResult() {
    var bridgeId = 0 // serverBridgeId
    var isWifiEnabled = false
    var beaconInterval = 0.toShort() // expertSettingsRaw
    var channel = 0.toByte() // wifiMode
    var securityType = 0.toByte() // broadcastFilterSettings
    var dhcpMode = 0.toByte() // dtimSkipSettings
    var ipMode = 0.toByte() // sseSkipSettings
    var proxyMode = 0.toByte() // powersafeMode
    var timeout = 0.toByte() // ActivePingEnabled

    /**
     * Copies each of the nine response values into its matching property, overwriting any earlier
     * values. The base fields are left as they are.
     */
    fun readFrom(response: SmartLockReadWifiConfigResponse) {
        isWifiEnabled = response.wifiEnabled
        bridgeId = response.serverBridgeId
        beaconInterval = response.wifiExpertSettingsRaw
        channel = response.wifiMode
        securityType = response.broadcastFilterSettings
        dhcpMode = response.dtimSkipSettings
        ipMode = response.sseSkipSettings
        proxyMode = response.powersafeMode
        timeout = response.activePingEnabled
    }

    override fun getBroadcastAction() = "io.obdavia.DELIVER_SMARTLOCK_READ_WIFI_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
        dest.writeInt(this.bridgeId)
        dest.writeByte((if (this.isWifiEnabled) 1.toByte() else 0.toByte()))
        dest.writeInt(this.beaconInterval.toInt())
        // These six bytes are written raw, so any byte value round-trips. The enabled flag is
        // different: it reads as true only for 1.
        dest.writeByte(this.channel)
        dest.writeByte(this.securityType)
        dest.writeByte(this.dhcpMode)
        dest.writeByte(this.ipMode)
        dest.writeByte(this.proxyMode)
        dest.writeByte(this.timeout)
    }

    constructor(parcel: Parcel) : this() {
        readBaseFromParcel(parcel)
        this.bridgeId = parcel.readInt()
        this.isWifiEnabled = parcel.readByte().toInt() == 1
        // Narrowing back to Short restores the value that writeToParcel widened, with no loss.
        this.beaconInterval = parcel.readInt().toShort()
        this.channel = parcel.readByte()
        this.securityType = parcel.readByte()
        this.dhcpMode = parcel.readByte()
        this.ipMode = parcel.readByte()
        this.proxyMode = parcel.readByte()
        this.timeout = parcel.readByte()
    }

    companion object CREATOR : Parcelable.Creator<SmartLockReadWifiConfigResult> {
        override fun createFromParcel(source: Parcel) = SmartLockReadWifiConfigResult(source)
        override fun newArray(size: Int) = arrayOfNulls<SmartLockReadWifiConfigResult>(size)
    }

}
