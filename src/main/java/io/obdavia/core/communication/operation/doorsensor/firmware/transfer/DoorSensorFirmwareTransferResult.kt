/*
 * Reports whether a firmware transfer to the door sensor succeeded, as a Parcelable result. The
 * flag is stored as one byte ahead of the base-class fields and is read back in that same order.
 */
package io.obdavia.core.communication.operation.doorsensor.firmware.transfer

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult

class DoorSensorFirmwareTransferResult() : DoorSensorSecureResult()
{
	var success = false

	constructor(parcel: Parcel) : this()
	{
		// Any nonzero byte reads as true, while writeToParcel only writes 1 or 0.
		success = parcel.readByte().toInt() != 0

		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_TRANSFER_RESULT"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// The flag must stay first, because the parcel constructor reads it before the base
		// fields.
		parcel.writeByte((if (success) 1 else 0).toByte())

		writeBaseToParcel(parcel, flags)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<DoorSensorFirmwareTransferResult>
		{
			override fun createFromParcel(parcel: Parcel): DoorSensorFirmwareTransferResult
			{
				return DoorSensorFirmwareTransferResult(parcel)
			}

			override fun newArray(size: Int): Array<DoorSensorFirmwareTransferResult?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
