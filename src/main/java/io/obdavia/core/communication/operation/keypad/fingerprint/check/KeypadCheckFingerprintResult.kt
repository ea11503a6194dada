/*
 * Carries the result of a keypad fingerprint check and has no fields beyond those of its base
 * class. Both the parcel constructor and writeToParcel delegate entirely to the base class.
 */
package io.obdavia.core.communication.operation.keypad.fingerprint.check

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class KeypadCheckFingerprintResult() : KeypadSecureResult()
{
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_KEYPAD_CHECK_FINGERPRINT_RESULT"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		writeBaseToParcel(parcel, flags)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<KeypadCheckFingerprintResult>
		{
			override fun createFromParcel(parcel: Parcel): KeypadCheckFingerprintResult
			{
				return KeypadCheckFingerprintResult(parcel)
			}

			// Returns a null-filled array of the requested size, as Parcelable.Creator requires
			// for reading typed arrays.
			override fun newArray(size: Int): Array<KeypadCheckFingerprintResult?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
