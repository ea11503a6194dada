/*
 * Builds a door sensor firmware packet request with the sensor id, the wanted version and a packet
 * number. The public constructor starts packetNum at 1. Because packetNum is a public var, a
 * caller can change it before sending again. addFields uses the "doorsensorId", "version" and
 * "packetNum" keys, which DoorsensorFirmwareDownloadResponse also reads.
 */
package io.obdavia.core.communication.net.socket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The no-argument primary constructor gives an empty version, sensor 0 and packetNum 0, and both
 * secondary constructors go through it.
 */
class DoorsensorFirmwareDownloadRequest() : SocketMessage() {
    private var requestedVersion: String = ""
    private var doorSensorId = 0
    /**
     * This is a Long here, while the reply parses packetNum as an Int.
     */
    var packetNum:Long = 0

    constructor(doorSensorId:Int,requestedVersion:String):this(){
        this.doorSensorId = doorSensorId
        this.requestedVersion = requestedVersion
        packetNum = 1
    }

    /**
     * The Parcel read order is int, String, long, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        doorSensorId = parcel.readInt()
        requestedVersion = parcel.readString().toString()
        packetNum = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun addFields(json: JSONObject) {
        json.put("doorsensorId", doorSensorId)
        json.put("version", requestedVersion)
        json.put("packetNum",packetNum )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(doorSensorId)
        dest.writeString(requestedVersion)
        dest.writeLong(packetNum)
    }

    companion object CREATOR : Parcelable.Creator<DoorsensorFirmwareDownloadRequest> {
        override fun createFromParcel(parcel: Parcel): DoorsensorFirmwareDownloadRequest {
            return DoorsensorFirmwareDownloadRequest(parcel)
        }

        override fun newArray(size: Int): Array<DoorsensorFirmwareDownloadRequest?> {
            return arrayOfNulls(size)
        }
    }

}
