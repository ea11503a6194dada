/*
 * Parcelable result for updating a fingerprint entry, with no fields beyond DoorPinResult. The
 * base helpers do all the parcelling, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package io.obdavia.core.communication.operation.door.fingerprint.update

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.door.DoorPinResult

class DoorUpdateFingerprintEntryResult() : DoorPinResult()
{
	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_DOOR_UPDATE_FINGERPRINT_RESULT"
	}
	
	override fun describeContents(): Int
	{
		return 0
	}
	
	/**
	 * Writes nothing before or after the base fields, so the parcel layout is exactly what
	 * writeBaseToParcel produces.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		writeBaseToParcel(parcel, flags)
	}
	
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}
	
	companion object CREATOR : Parcelable.Creator<DoorUpdateFingerprintEntryResult>
	{
		override fun createFromParcel(parcel: Parcel): DoorUpdateFingerprintEntryResult
		{
			return DoorUpdateFingerprintEntryResult(parcel)
		}
		
		override fun newArray(size: Int): Array<DoorUpdateFingerprintEntryResult?>
		{
			return arrayOfNulls(size)
		}
	}
}
