/*
 * Carries the outcome of an opener fingerprint-update operation as a Parcelable OpenerPinResult
 * with no fields of its own. Both parcel directions delegate to the base helpers, so the parcel
 * layout is the base layout, and getBroadcastAction gives the action string that tags this result.
 */
package io.obdavia.core.communication.operation.opener.fingerprint.update

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

class OpenerUpdateFingerprintEntryResult : OpenerPinResult {

	constructor() : super()


	constructor(parcel: Parcel) : this() {
		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String {
		return "io.obdavia.DELIVER_OPENER_UPDATE_FINGERPRINT_RESULT"
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		writeBaseToParcel(parcel, flags)
	}

	companion object {
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<OpenerUpdateFingerprintEntryResult> {

		override fun newArray(size : Int) : Array<OpenerUpdateFingerprintEntryResult?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : OpenerUpdateFingerprintEntryResult {
			return OpenerUpdateFingerprintEntryResult(parcel)
		}
	}
}
