/*
 * Carries a downloaded firmware image (a numeric id, its version text and the raw bytes) as a
 * Parcelable result that is delivered under its own broadcast action. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them and then hands the remaining data to
 * the base class, so the two methods must be changed together.
 */
package io.obdavia.core.communication.operation.doorsensor.firmware.download

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult

class DoorSensorFirmwareDownloadResult() : DoorSensorSecureResult()
{
	var version = ""
	var data = ByteArray(0)
	var id = 0

	constructor(parcel: Parcel) : this()
	{
		id = parcel.readInt()
		// If the parcel holds a null string, toString() yields the text null rather than throwing.
		version = parcel.readString().toString()

		// The byte count written by writeToParcel sizes the array that readByteArray then fills.
		val dataSize = parcel.readInt()
		data = ByteArray(dataSize)
		parcel.readByteArray(data)

		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_DOWNLOAD_RESULT"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeInt(id)
		parcel.writeString(version)
		parcel.writeInt(data.size)
		parcel.writeByteArray(data)

		writeBaseToParcel(parcel, flags)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<DoorSensorFirmwareDownloadResult>
		{
			override fun createFromParcel(parcel: Parcel): DoorSensorFirmwareDownloadResult
			{
				return DoorSensorFirmwareDownloadResult(parcel)
			}

			override fun newArray(size: Int): Array<DoorSensorFirmwareDownloadResult?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
