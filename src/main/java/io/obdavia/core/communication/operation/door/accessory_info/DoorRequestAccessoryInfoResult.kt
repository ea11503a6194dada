/*
 * Carries the accessory-info reply as a Parcelable that adds no fields of its own to
 * DoorPinResult. Parcelling is left to the base helpers, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package io.obdavia.core.communication.operation.door.accessory_info

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorRequestAccessoryInfoResult() : DoorPinResult()
{
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_ACCESSORY_INFO_RESULT"
	}
	
	override fun describeContents(): Int
	{
		return 0
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// Writes only the base fields, and the Parcel constructor reads them back with
		// readBaseFromParcel in the same sequence.
		writeBaseToParcel(parcel, flags)
	}
	
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorRequestAccessoryInfoResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorRequestAccessoryInfoResult
		{
			return DoorRequestAccessoryInfoResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorRequestAccessoryInfoResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
