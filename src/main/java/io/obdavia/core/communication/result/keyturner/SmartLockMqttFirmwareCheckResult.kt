/*
 * Holds the outcome of a firmware update check and moves it through a Parcel: availability, busy
 * state, install type, latest version, total size, checksum, URL, beta flag and note. All fields
 * are private and are assigned only by the parcel constructor, so an instance made with the
 * no-argument constructor keeps the defaults. The parcel constructor and writeToParcel must keep
 * the same field order, with the base SecureResult data last.
 */
package io.obdavia.core.communication.result.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.SecureResult

class SmartLockMqttFirmwareCheckResult() : SecureResult(), Parcelable {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_MQTT_SMARTLOCK_FIRMWARE_UPDATE_CHECK_RESULT"

    /**
     * This body runs after the property initializers below, so the defaults do not overwrite the
     * values read here, even though the properties are declared later.
     */
    constructor(parcel: Parcel) : this() {
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        isUpdateAvailable = parcel.readByte() != 0.toByte()
        isBusy = parcel.readByte() != 0.toByte()
        // readValue/writeValue keep a null install type. The as? cast turns anything that is not
        // an Int into null.
        installType = parcel.readValue(Int::class.java.classLoader) as? Int
        latestVersion = parcel.readString()
        totalSize = parcel.readInt()
        // createByteArray gives null back when writeByteArray was given null.
        checksum = parcel.createByteArray()
        url = parcel.readString()
        isBeta = parcel.readByte() != (0).toByte()
        note = parcel.readString()
        readBaseFromParcel(parcel)
    }

    private var isUpdateAvailable: Boolean = false
    private var isBusy: Boolean = false
    private var installType: Int? = null
    private var latestVersion: String? = null
    private var totalSize: Int = 0
    private var checksum: ByteArray? = null
    private var url: String? = null
    private var isBeta: Boolean = false
    private var note: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isUpdateAvailable) 1.toByte() else 0.toByte())
        dest.writeByte(if (isBusy) 1.toByte() else 0.toByte())
        dest.writeValue(installType)
        dest.writeString(latestVersion)
        dest.writeInt(totalSize)
        dest.writeByteArray(checksum)
        dest.writeString(url)
        dest.writeByte(if (isBeta) 1.toByte() else 0.toByte())
        dest.writeString(note)
        writeBaseToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SmartLockMqttFirmwareCheckResult> =
            object : Parcelable.Creator<SmartLockMqttFirmwareCheckResult> {
                override fun createFromParcel(source: Parcel): SmartLockMqttFirmwareCheckResult =
                    SmartLockMqttFirmwareCheckResult(source)

                override fun newArray(size: Int): Array<SmartLockMqttFirmwareCheckResult?> = arrayOfNulls(size)
            }
    }
}
