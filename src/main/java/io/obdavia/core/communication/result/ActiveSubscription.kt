/*
 * Holds one active subscription as six strings and moves it through a Parcel in a fixed order: id,
 * urn, end, state, subscriptionId, start. As a data class, its equality, hashing and toString
 * cover all six private fields.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable

data class ActiveSubscription(
	private val id : String,
	private val urn : String,
	private val end : String,
	private val state : String,
	private val subscriptionId : String,
	private val start : String
) : Parcelable {

	/**
	 * The six reads follow writeToParcel's order. The empty-string fallback only covers a null
	 * read, because the fields themselves are never null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "") {
	}

	override fun describeContents() : Int {
		return 0
	}

	override fun writeToParcel(parcel : Parcel, flags : Int) {
		parcel.writeString(id)
		parcel.writeString(urn)
		parcel.writeString(end)
		parcel.writeString(state)
		parcel.writeString(subscriptionId)
		parcel.writeString(start)
	}

	companion object {
		
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<ActiveSubscription> {

		override fun newArray(size : Int) : Array<ActiveSubscription?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : ActiveSubscription {
			return ActiveSubscription(parcel)
		}
	}
}
