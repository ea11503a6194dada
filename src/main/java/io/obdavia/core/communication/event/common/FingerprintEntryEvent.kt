/*
 * Describes one fingerprint entry, with its raw bytes, a name and an index, as a parcelable event.
 * The bytes travel as a string through VersionFormatter's converters, and the index is widened to
 * an Int. All three subclass fields come before the base Event fields, both in writeToParcel and
 * in the parcel constructor, so the two must keep the same order.
 */
package io.obdavia.core.communication.event.common

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.VersionFormatter
import io.obdavia.core.communication.event.Event

class FingerprintEntryEvent(): Event() {

    var fingerprint: ByteArray = ByteArray(32)
    var name: String = ""
    var index: Short = 0

    constructor(parcel: Parcel) : this() {
        fingerprint = VersionFormatter.stringToBytes(parcel.readString()?: "")
        // The index is written as an Int and narrowed back with toShort, so any value in the Short
        // range, for example 300, comes back unchanged.
        index = parcel.readInt().toShort()
        name = parcel.readString().toString()

        readFromParcel(parcel)
    }

    override fun getEventName(): String {
        return "io.obdavia.INTENT_EVENT_FINGERPRINT_ENTRY"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(VersionFormatter.bytesToString(fingerprint))
        parcel.writeInt(index.toInt())
        parcel.writeString(name)
        writeBaseToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<FingerprintEntryEvent> {
        override fun createFromParcel(parcel: Parcel): FingerprintEntryEvent {
            return FingerprintEntryEvent(parcel)
        }

        override fun newArray(size: Int): Array<FingerprintEntryEvent?> {
            return arrayOfNulls(size)
        }
    }

}
