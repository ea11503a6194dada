/*
 * Asks the server whether a smart lock has a firmware update, sending the lock id, variant,
 * current version, client id, hardware type and rollout flag as JSON and carrying the same values
 * through a Parcel. The Parcel order differs from the constructor's argument order, so both Parcel
 * methods must change together.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.ByteEncoder
import io.obdavia.HardwareType
import io.obdavia.ParcelArrayHelper

import org.json.JSONObject

class SmartLockMqttFirmwareUpdateRequest : SocketMessage {
    var nukiId: Int = 0
    var variant: Int = 0
    var currentVersion: ShortArray? = null
    var clientId: String = ""
    /**
     * No constructor sets this flag; it stays false unless a caller changes it after construction,
     * and it survives a Parcel round trip.
     */
    var ignoreRolloutLevel = false
    var hardwareType: HardwareType = HardwareType.UNRECOGNIZED

    constructor(
        nukiId: Int,
        variant: Int,
        currentVersion: ShortArray?,
        clientId: String,
        hardwareType: HardwareType
    ) : super() {
        this.nukiId = nukiId
        this.variant = variant
        this.currentVersion = currentVersion
        this.clientId = clientId
        this.hardwareType = hardwareType
    }

    private constructor(parcel: Parcel) : super() {
        nukiId = parcel.readInt()
        // A number that forNumber maps to null falls back to UNRECOGNIZED, so the field is never
        // null.
        hardwareType = HardwareType.forNumber(parcel.readInt()) ?: HardwareType.UNRECOGNIZED
        variant = parcel.readInt()
        currentVersion = ParcelArrayHelper.readShortArray(parcel)
        ignoreRolloutLevel = parcel.readByte().toInt() != 0
        // A null string read becomes empty.
        clientId = parcel.readString() ?: ""
    }

    /** The lock and its firmware as the server's check takes them (the version as KeyturnerFirmwareUpdateRequest sends it). */
    override fun fillJson(json: JSONObject) {
        // put returns the same object, so the chain fills one JSON; the hardware type goes out as
        // its number.
        json.put("nukiId", nukiId).put("variant", variant).put("clientId", clientId).put("hardwareType", hardwareType.number).put("ignoreRolloutLevel", ignoreRolloutLevel)
        // A null version is sent as the encoding of an empty array.
        json.put("currentVersion", ByteEncoder.encodeShorts(currentVersion ?: ShortArray(0)))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(hardwareType.number)
        dest.writeInt(variant)
        ParcelArrayHelper.writeShortArray(dest, currentVersion)
        // The flag is stored as one byte, 1 or 0, and read back by comparing it against 0.
        dest.writeByte((if (ignoreRolloutLevel) 1 else 0).toByte())
        dest.writeString(clientId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartLockMqttFirmwareUpdateRequest> =
            object : Parcelable.Creator<SmartLockMqttFirmwareUpdateRequest> {
                override fun createFromParcel(source: Parcel): SmartLockMqttFirmwareUpdateRequest {
                    return SmartLockMqttFirmwareUpdateRequest(source)
                }

                override fun newArray(size: Int): Array<SmartLockMqttFirmwareUpdateRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
