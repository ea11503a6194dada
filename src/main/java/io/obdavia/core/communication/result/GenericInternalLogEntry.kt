/*
 * Stores an internal log entry's common fields plus two byte arrays, data and raw, and moves them
 * through a Parcel in one fixed order. getStatusCode and getErrorCode read the first two bytes of
 * data, getData returns raw, and the name, source and description are fixed strings.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.util.DateTime

/*
 Generic internal log entry that only keeps the entry's data and raw bytes.
 */
class GenericInternalLogEntry : InternalLogEntry {

	/**
	 * Defaults to 24 bytes. getStatusCode and getErrorCode index bytes 0 and 1, so any array
	 * passed to setData needs at least two bytes or those getters throw.
	 */
	private var data : ByteArray = ByteArray(24)
	private var timestamp: DateTime? = null
	private var authId : Int = 0
	private var type : Byte = 0
	private var index : Int = 0
	private var raw : ByteArray = ByteArray(48)


	constructor() : super()


	/**
	 * Reads in the order writeToParcel writes. createByteArray takes each array at its parcelled
	 * length.
	 */
	constructor(parcel: Parcel) : this() {
		index = parcel.readInt()
		timestamp = parcel.readParcelable(DateTime::class.java.classLoader)
		authId = parcel.readInt()
		type = parcel.readByte()
		data = parcel.createByteArray() ?: data
		raw = parcel.createByteArray() ?: raw
	}

	override fun setIndex(index: Int) {
		this.index = index
	}

	override fun getIndex(): Int = index

	override fun setRaw(raw: ByteArray) {
		this.raw = raw
	}

	override fun getTimestamp(): DateTime? {
		return timestamp
	}

	override fun setTimestamp(timestamp: DateTime) {
		this.timestamp = timestamp
	}

	override fun setType(type: Byte) {
		this.type = type
	}

	override fun getNote(): String {
		return "not implemented yet"
	}

	override fun getStatusCode(): Byte {
		return data[0]
	}

	override fun getCompletionStatus(): Int {
		return authId
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun getType(): Byte {
		return type
	}

	override fun setAuthId(authId: Int) {
		this.authId = authId
	}

	override fun getSource(): String {
		return "UNKNOWN"
	}

	/**
	 * Returns the raw array itself, not a copy, so edits a caller makes to it change this entry.
	 */
	override fun getData() : ByteArray {
		return raw
	}

	override fun getErrorCode(): Byte {
		return data[1]
	}

	override fun getDescription(): String {
		return "UNKNOWN"
	}

	override fun getName(): String {
		return "Internal log"
	}

	fun setData(data: ByteArray) {
		this.data = data
	}

	/**
	 * The six writes must stay in the order in which the parcel constructor reads them; a null
	 * timestamp goes out as a null marker.
	 */
	override fun writeToParcel(parcel: Parcel, parcelFlags: Int) {
		parcel.writeInt(index)
		parcel.writeParcelable(timestamp, parcelFlags)
		parcel.writeInt(authId)
		parcel.writeByte(type)
		parcel.writeByteArray(data)
		parcel.writeByteArray(raw)
	}

	companion object {
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<GenericInternalLogEntry> {

		override fun newArray(size : Int) : Array<GenericInternalLogEntry?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : GenericInternalLogEntry {
			return GenericInternalLogEntry(parcel)
		}
	}
}
