/*
 * Asks the server for one packet of a door sensor firmware version and can be carried in a Parcel.
 * Because packetNum is public and mutable, the packet asked for is whatever packetNum holds when
 * fillJson runs.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class DoorsensorFirmwareDownloadRequest() : SocketMessage() {

    private var doorSensorId = 0
    private var requestedVersion: String = ""
    var packetNum: Long = 0

    /**
     * Requests built this way start at packet 1; the bare constructor alone leaves 0.
     */
    constructor(doorSensorId: Int, requestedVersion: String) : this() {
        this.doorSensorId = doorSensorId
        this.requestedVersion = requestedVersion
        packetNum = 1
    }

    constructor(source: Parcel) : this() {
        doorSensorId = source.readInt()
        requestedVersion = source.readString().toString()
        packetNum = source.readLong()
    }


    override fun fillJson(json: JSONObject) {
        // The key is doorsensorId, spelled the same way the response reads it.
        json.put("doorsensorId", doorSensorId)
        json.put("version", requestedVersion)
        json.put("packetNum", packetNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order int, string, long must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(doorSensorId)
        parcel.writeString(requestedVersion)
        parcel.writeLong(packetNum)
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
