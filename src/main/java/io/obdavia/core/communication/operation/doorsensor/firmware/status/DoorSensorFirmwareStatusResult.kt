/*
 * Carries a door sensor's firmware status, made of two lists of short values and a short status
 * code, as a Parcelable result. In the parcel, each list is a count followed by one int per
 * element. The constructor reads the lists back in the same order as writeToParcel and then reads
 * the base-class fields.
 */
package io.obdavia.core.communication.operation.doorsensor.firmware.status

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult

class DoorSensorFirmwareStatusResult() : DoorSensorSecureResult()
{
	var values = ShortArray(0)
	var extraValues = ShortArray(0)
	var status = 0.toShort()

	constructor(parcel: Parcel) : this()
	{
		val valuesSize = parcel.readInt()
		values = ShortArray(valuesSize)

		for (i in 0 until valuesSize)
		{
			// Each short is stored as an int and narrowed back here, so the round trip keeps its
			// value: for example, -2 is written as the int -2 and read back as the short -2.
			values[i] = parcel.readInt().toShort()
		}

		val extraValuesSize = parcel.readInt()
		extraValues = ShortArray(extraValuesSize)

		for (i in 0 until extraValuesSize)
		{
			extraValues[i] = parcel.readInt().toShort()
		}

		status = parcel.readInt().toShort()

		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_STATUS_RESULT"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// The count goes ahead of the elements so that the reader can size the array before the
		// loop.
		parcel.writeInt(values.size)

		for (value in values)
		{
			parcel.writeInt(value.toInt())
		}

		parcel.writeInt(extraValues.size)

		for (extraValue in extraValues)
		{
			parcel.writeInt(extraValue.toInt())
		}

		parcel.writeInt(status.toInt())

		writeBaseToParcel(parcel, flags)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<DoorSensorFirmwareStatusResult>
		{
			override fun createFromParcel(parcel: Parcel): DoorSensorFirmwareStatusResult
			{
				return DoorSensorFirmwareStatusResult(parcel)
			}

			override fun newArray(size: Int): Array<DoorSensorFirmwareStatusResult?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
