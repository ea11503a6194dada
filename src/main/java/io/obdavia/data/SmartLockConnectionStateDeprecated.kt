/*
 * Carries a smart lock's connection flags and signal bytes across Android parcels. writeToParcel
 * writes nine bytes in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order, so the two must change together.
 */
package io.obdavia.data

import android.os.Parcel
import android.os.Parcelable

data class SmartLockConnectionStateDeprecated(

    var hasWifiConfig: Boolean = false,
    var bleOk: Boolean = false,
    var wifiOk: Boolean = false,
    var sseOk: Boolean = false,
    var bleRssi: Byte = 0,
    var wifiRssi: Byte = 0,
    var wifiStatus: Byte = 0,
    var sseStatus: Byte = 0,
    var wifiQuality: Byte = 0,
    var wifiConnectionStrength: Int = 0

) : Parcelable {

    // wifiConnectionStrength is not part of the parcel and keeps its default
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte()
    )

    /**
     * The order of writes here must match the order of reads in the Parcel constructor. Swapping
     * two writes would silently load one value into the other field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (hasWifiConfig) 1.toByte() else 0.toByte())
        parcel.writeByte(if (bleOk) 1.toByte() else 0.toByte())
        parcel.writeByte(if (wifiOk) 1.toByte() else 0.toByte())
        parcel.writeByte(if (sseOk) 1.toByte() else 0.toByte())
        parcel.writeByte(bleRssi)
        parcel.writeByte(wifiRssi)
        parcel.writeByte(wifiStatus)
        parcel.writeByte(sseStatus)
        parcel.writeByte(wifiQuality)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion becomes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SmartLockConnectionStateDeprecated> {

        override fun createFromParcel(parcel: Parcel): SmartLockConnectionStateDeprecated {
            return SmartLockConnectionStateDeprecated(parcel)
        }

        override fun newArray(size: Int): Array<SmartLockConnectionStateDeprecated?> {
            return arrayOfNulls(size)
        }
    }
}
