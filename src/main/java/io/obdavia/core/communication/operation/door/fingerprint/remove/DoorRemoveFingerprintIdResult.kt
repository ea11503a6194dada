/*
 * Parcelable result for removing a fingerprint ID, with no fields beyond DoorPinResult. Parcelling
 * goes through the base helpers, and CREATOR rebuilds instances through the Parcel constructor.
 */
package io.obdavia.core.communication.operation.door.fingerprint.remove

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorRemoveFingerprintIdResult() : DoorPinResult()
{
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_REMOVE_FINGERPRINT_ID_RESULT"
	}
	
	override fun describeContents(): Int
	{
		return 0
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		writeBaseToParcel(parcel, flags)
	}
	
	/**
	 * Runs the no-argument constructor first, then fills the base fields from the parcel. The read
	 * must match the order in which writeToParcel wrote them.
	 */
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorRemoveFingerprintIdResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorRemoveFingerprintIdResult
		{
			return DoorRemoveFingerprintIdResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorRemoveFingerprintIdResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
