/*
 * Parcelable result for a fingerprint-entries request, with no fields beyond DoorPinResult. The
 * base helpers write and read the parcel, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package io.obdavia.core.communication.operation.door.fingerprint.get

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorRequestFingerprintEntriesResult() : DoorPinResult()
{
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.INTENT_DELIVER_DOOR_REQUEST_FINGERPRINT_ENTRIES_RESULT"
	}
	
	override fun describeContents(): Int
	{
		return 0
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		writeBaseToParcel(parcel, flags)
	}
	
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorRequestFingerprintEntriesResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorRequestFingerprintEntriesResult
		{
			return DoorRequestFingerprintEntriesResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorRequestFingerprintEntriesResult?>
		{
			// Returns an array of the requested size filled with nulls, as Parcelable.Creator
			// expects for the framework to populate.
			return arrayOfNulls(size)
		}
	}
}
