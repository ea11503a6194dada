/*
 * Parcelable result for adding a fingerprint ID, with no fields beyond DoorPinResult.
 * getBroadcastAction supplies its action string, and the base helpers do all of the parcelling.
 */
package io.obdavia.core.communication.operation.door.fingerprint.add

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorAddNewFingerprintIdResult() : DoorPinResult()
{
	override fun getBroadcastAction() : String
	{
		return "io.obdavia.DELIVER_DOOR_ADD_FINGERPRINT_ID_RESULT"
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
	
	companion object CREATOR : Parcelable.Creator<DoorAddNewFingerprintIdResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorAddNewFingerprintIdResult
		{
			// Android calls this through the CREATOR field to rebuild the object from the bytes
			// that writeToParcel produced.
			return DoorAddNewFingerprintIdResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorAddNewFingerprintIdResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
