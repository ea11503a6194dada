/*
 * Describes a firmware image and the state of its transfer: identity, version, checksum, packet
 * count, data bytes, received offset, transfer tuning values, release information and an MQTT URL.
 * writeToParcel and createFromParcel both follow the constructor parameter order. Booleans are
 * sent as 1/0 ints and mtuSize is widened to an int. getLocalizedChangelogUrl inserts a locale
 * path segment from the app's resources into the changelog link.
 */
package io.obdavia.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import io.obdavia.ResourceIds14

class Firmware(
    var id : Int = 0,
    var nukiId : Int = 0,
    var versionName : String = "",
    var checksum : ByteArray? = null,
    var packetCount : Int = 0,
    var lockMechanismType : Int = 0,
    var changelog : String? = null,
    var firmwareData : ByteArray? = null,
    var firmwareByteSize : Int = 0,
    var receivedOffset : Int = 0,
    var forceOffsetReset : Boolean = false,
    var firmwareTransferVersion : Int = 0,

    var priorityTransferAllowed : Boolean = true,
    var mtuSize : Short = 0,
    var useImmediateInstall : Boolean = false,
    var transferDelayMillis : Long = 0L,
    var beta: Boolean = false,
    var releaseNotes: String = "",
    var mqttFirmwareURL: String? = null
) : Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each call adds 5 to the delay, so starting from 0, two calls give 10.
     */
    fun extendTransferDelay() {
        transferDelayMillis += 5
    }

    /**
     * Zero counts as no transfer version set.
     */
    fun hasFirmwareTransferVersion() : Boolean {
        return firmwareTransferVersion != 0
    }

    fun getLocalizedChangelogUrl(context: Context) : String {
        // A null or empty changelog gives an empty string, never null.
        if (changelog.isNullOrEmpty()) return ""

        // Insert the localized path segment after the host part of the changelog link
        val position = changelog!!.indexOf("vendor.example/")
        return if (position >= 0) {
            val localeString = context.resources.getString(ResourceIds14.localePathSegment)
            changelog!!.replace("vendor.example/", "vendor.example/$localeString/")
        } else changelog!!
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeInt(nukiId)
        writeString(versionName)
        writeByteArray(checksum)
        writeInt(packetCount)
        writeInt(lockMechanismType)
        writeString(changelog)
        writeByteArray(firmwareData)
        writeInt(firmwareByteSize)
        writeInt(receivedOffset)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        writeInt(if(forceOffsetReset) 1 else 0)
        writeInt(firmwareTransferVersion)
        writeInt(if(priorityTransferAllowed) 1 else 0)
        // mtuSize is widened to an int here and narrowed back with toShort when read.
        writeInt(mtuSize.toInt())
        writeInt(if(useImmediateInstall) 1 else 0)
        writeLong(transferDelayMillis)
        writeInt(if(beta) 1 else 0)
        writeString(releaseNotes)
        writeString(mqttFirmwareURL)
    }

    companion object CREATOR : Parcelable.Creator<Firmware> {
        override fun createFromParcel(parcel: Parcel): Firmware {
            return with(parcel) {
                val firmwareId = readInt()
                val nukiId = readInt()
                // versionName and releaseNotes are always written non-null, so the !! holds for
                // parcels produced by writeToParcel.
                val versionName = readString()!!
                val checksum = createByteArray()
                val packetCount = readInt()
                val lockMechanismType = readInt()
                val changelog = readString()
                val firmwareData = createByteArray()
                val firmwareByteSize = readInt()
                val receivedOffset = readInt()
                val forceOffsetReset = readInt() != 0
                val firmwareTransferVersion = readInt()
                val priorityTransferAllowed = readInt() != 0
                val mtuSize = readInt().toShort()
                val useImmediateInstall = readInt() != 0
                val transferDelayMillis = readLong()
                val beta = readInt() != 0
                val releaseNotes = readString()!!
                val mqttFirmwareUrl = readString() ?: null
                
                // The arguments are positional and must stay in constructor order, because several
                // neighbouring parameters share the type Int or Boolean.
                Firmware(firmwareId, nukiId, versionName, checksum, packetCount, lockMechanismType, changelog, firmwareData, firmwareByteSize, receivedOffset, forceOffsetReset, firmwareTransferVersion, priorityTransferAllowed, mtuSize, useImmediateInstall, transferDelayMillis, beta, releaseNotes, mqttFirmwareUrl)
            }
        }
        
        override fun newArray(size: Int): Array<Firmware?> {
            return arrayOfNulls(size)
        }
    }
}
