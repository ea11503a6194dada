/*
 * Carries the answer to a keypad-code check on top of the PinResult base state: the code's id and
 * two flags for whether the code exists and whether it is valid. The parcel holds the base state
 * first, then the id and both flags as ints, so the parcel constructor and writeToParcel must keep
 * that same order.
 */
package io.obdavia.core.communication.operation.opener.keypad_codes

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class OpenerCheckKeypadCodeResult : PinResult {

	var codeId : Int = 0
	var codeExists : Boolean = false
	var codeValid : Boolean = false


	constructor() : super()


	/**
	 * Each boolean comes back true for any nonzero int, which matches the 1 or 0 that
	 * writeToParcel emits.
	 */
	constructor(parcel: Parcel) : this() {
		readBaseFromParcel(parcel)
		codeId = parcel.readInt()
		codeExists = parcel.readInt() != 0
		codeValid = parcel.readInt() != 0
	}

	override fun getBroadcastAction(): String {
		return "io.obdavia.DELIVER_OPENER_CHECK_KEYPAD_CODE_RESULT"
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		writeBaseToParcel(parcel, flags)
		parcel.writeInt(codeId)
		parcel.writeInt(if (codeExists) 1 else 0)
		parcel.writeInt(if (codeValid) 1 else 0)
	}

	companion object {
		@JvmField
		val CREATOR = OpenerCheckKeypadCodeResult.ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<OpenerCheckKeypadCodeResult> {

		override fun newArray(size : Int) : Array<OpenerCheckKeypadCodeResult?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : OpenerCheckKeypadCodeResult {
			return OpenerCheckKeypadCodeResult(parcel)
		}
	}
}
