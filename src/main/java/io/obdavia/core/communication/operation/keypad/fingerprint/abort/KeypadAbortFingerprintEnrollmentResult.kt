/*
 * Carries the result of aborting a keypad fingerprint enrollment. It adds no fields of its own, so
 * its parcel holds only what the base class writes and reads.
 */
package io.obdavia.core.communication.operation.keypad.fingerprint.abort

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class KeypadAbortFingerprintEnrollmentResult() : KeypadSecureResult()
{
	constructor(parcel: Parcel) : this()
	{
		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String
	{
		return "io.obdavia.DELIVER_KEYPAD_ABORT_FINGERPRINT_ENROLLMENT"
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
		val CREATOR = object : Parcelable.Creator<KeypadAbortFingerprintEnrollmentResult>
		{
			// Rebuilding goes through the parcel constructor, which restores only base-class
			// state.
			override fun createFromParcel(parcel: Parcel): KeypadAbortFingerprintEnrollmentResult
			{
				return KeypadAbortFingerprintEnrollmentResult(parcel)
			}

			override fun newArray(size: Int): Array<KeypadAbortFingerprintEnrollmentResult?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
