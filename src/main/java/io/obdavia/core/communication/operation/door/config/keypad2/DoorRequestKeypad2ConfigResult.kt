/*
 * Holds five keypad 2 config bytes beside the DoorPinResult base fields and moves them through a
 * Parcel. A Parcel is read back by position, so writeToParcel and the Parcel constructor must
 * handle the bytes in one shared sequence. CREATOR calls the Parcel constructor to rebuild
 * instances.
 */
package io.obdavia.core.communication.operation.door.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorRequestKeypad2ConfigResult() : DoorPinResult()
{
	
	// Five raw config bytes, parcelled in this order before the base fields
	var configFirst: Byte = 0x00
	var configSecond: Byte = 0x00
	var configThird: Byte = 0x00
	var configFourth: Byte = 0x00
	var configFifth: Byte = 0x00
	
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_GET_KEYPAD_2_CONFIG_RESULT"
	}
	
	override fun describeContents(): Int
	{
		return 0
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// Each byte takes its slot by position. Reordering or adding a write here without the same
		// change in the constructor shifts every later value, the base fields included. For
		// example, swapping the first two writes would load configSecond into configFirst on read.
		parcel.writeByte(configFirst)
		parcel.writeByte(configSecond)
		parcel.writeByte(configThird)
		parcel.writeByte(configFourth)
		parcel.writeByte(configFifth)
		writeBaseToParcel(parcel, flags)
	}
	
	constructor(parcel: Parcel) : this()
	{
		// Reads mirror the five writes one for one. This keeps readBaseFromParcel starting at the
		// offset where writeBaseToParcel began.
		configFirst = parcel.readByte()
		configSecond = parcel.readByte()
		configThird = parcel.readByte()
		configFourth = parcel.readByte()
		configFifth = parcel.readByte()
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorRequestKeypad2ConfigResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorRequestKeypad2ConfigResult
		{
			return DoorRequestKeypad2ConfigResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorRequestKeypad2ConfigResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
