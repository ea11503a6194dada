/*
 * Moves a fingerprint entry through a Parcel as a byte array, an int and a string. It overrides
 * equals and hashCode so that two entries with equal fingerprint bytes compare equal even when
 * their arrays are different objects.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable

/**
 * Fingerprint entry with its linked keypad code id and name.
 */
data class FingerprintEntry(
	val fingerprintId : ByteArray?,
	var keypadCodeId : Short,
	val name : String?) : Parcelable {

	/**
	 * createByteArray returns null when a null array was written, so a null fingerprint id
	 * survives the round trip; the short id travels as an int.
	 */
	constructor(parcel: Parcel) : this(
		parcel.createByteArray(),
		parcel.readInt().toShort(),
		parcel.readString()) {
	}

	override fun describeContents() : Int {
		return 0
	}

	override fun equals(other : Any?) : Boolean {
		if (this === other) {
			return true
		}

		if (other?.javaClass != FingerprintEntry::class.java) {
			return false
		}

		other as FingerprintEntry

		if (!fingerprintId.contentEquals((other.fingerprintId))) {
			return false
		}

		if (keypadCodeId != other.keypadCodeId) {
			return false
		}

		if (name != other.name) {
			return false
		}

		return true
	}

	/**
	 * Matches equals by hashing the array's contents; a null fingerprint id or a null name
	 * contributes 0.
	 */
	override fun hashCode() : Int {
		var result = fingerprintId.contentHashCode()
		result = 31 * result + keypadCodeId
		result = 31 * result + (name?.hashCode() ?: 0)
		return result
	}

	override fun writeToParcel(parcel : Parcel, flags : Int) {
		parcel.writeByteArray(fingerprintId)
		parcel.writeInt(keypadCodeId.toInt())
		parcel.writeString(name)
	}


	companion object {
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<FingerprintEntry> {

		override fun newArray(size : Int) : Array<FingerprintEntry?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : FingerprintEntry {
			return FingerprintEntry(parcel)
		}
	}
}
