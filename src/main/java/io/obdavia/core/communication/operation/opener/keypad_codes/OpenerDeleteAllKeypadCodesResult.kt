/*
 * Carries the outcome of deleting all keypad codes on an opener, as an OpenerPinResult with no
 * added fields. Parceling reads and writes only the base state through the base helpers, and
 * getBroadcastAction supplies the action string that tags this result.
 */
package io.obdavia.core.communication.operation.opener.keypad_codes

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

class OpenerDeleteAllKeypadCodesResult : OpenerPinResult {

	constructor() : super()


	constructor(parcel: Parcel) : this() {
		readBaseFromParcel(parcel)
	}

	override fun getBroadcastAction(): String {
		return "io.obdavia.DELIVER_OPENER_DELETE_ALL_KEYPAD_CODES_RESULT"
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Any new field must be written after the base state and read back in the same order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		writeBaseToParcel(parcel, flags)
	}

	companion object {
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<OpenerDeleteAllKeypadCodesResult> {

		override fun newArray(size : Int) : Array<OpenerDeleteAllKeypadCodesResult?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : OpenerDeleteAllKeypadCodesResult {
			return OpenerDeleteAllKeypadCodesResult(parcel)
		}
	}
}
