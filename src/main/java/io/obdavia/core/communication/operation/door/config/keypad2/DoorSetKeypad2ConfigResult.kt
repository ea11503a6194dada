/*
 * Parcelable result for setting the keypad 2 config, with no fields beyond DoorPinResult. Writing
 * and reading both defer to the base helpers, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package io.obdavia.core.communication.operation.door.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorSetKeypad2ConfigResult() : DoorPinResult()
{
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_SET_KEYPAD_2_CONFIG_RESULT"
	}
	
	/**
	 * Zero tells Android the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int
	{
		return 0
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		writeBaseToParcel(parcel, flags)
	}
	
	constructor(parcel: Parcel)  : this()
	{
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorSetKeypad2ConfigResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorSetKeypad2ConfigResult
		{
			return DoorSetKeypad2ConfigResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorSetKeypad2ConfigResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
