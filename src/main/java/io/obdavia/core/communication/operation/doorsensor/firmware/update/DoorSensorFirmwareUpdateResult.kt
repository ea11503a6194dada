/*
 * Reports whether a door-sensor firmware update succeeded, as a Parcelable result made of one flag
 * byte followed by the base-class fields.
 */
package io.obdavia.core.communication.operation.doorsensor.firmware.update

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult

class DoorSensorFirmwareUpdateResult() : DoorSensorSecureResult()
{
	var success = false

    companion object
    {
        // Android locates this field by name, and @JvmField exposes it as a plain static field so
        // that instances can be rebuilt from a parcel.
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoorSensorFirmwareUpdateResult>
        {
            override fun createFromParcel(parcel: Parcel): DoorSensorFirmwareUpdateResult
			{
                return DoorSensorFirmwareUpdateResult(parcel)
            }

            override fun newArray(size: Int): Array<DoorSensorFirmwareUpdateResult?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this()
	{
		// Only a byte equal to 1 reads as true, so 2 would read as false; writeToParcel writes
		// only 1 or 0.
		success = parcel.readByte() == 1.toByte()

		readBaseFromParcel(parcel)
    }

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_UPDATE_RESULT"
	}

	override fun describeContents(): Int
    {
        return 0
    }

	override fun writeToParcel(parcel: Parcel, flags: Int)
    {
		parcel.writeByte((if (success) 1 else 0).toByte())

		writeBaseToParcel(parcel, flags)
	}
}
