/*
 * Wraps a single count of internal log entries in a Parcelable event, writing the count before the
 * Event base fields and reading both back in that same order.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

internal class InternalLogEntryCountEvent : Event {
    var entryCount: Short = 0

    override fun getEventName(): String =
        "io.obdavia.EVENT_INTERNAL_LOG_ENTRY_COUNT"

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // The Short count travels as an Int and is narrowed back with toShort, so a written Short
        // such as 1200 returns unchanged.
        entryCount = parcel.readInt().toShort()
        readFromParcel(parcel)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entryCount.toInt())

        writeBaseToParcel(parcel, flags)
    }

    class InternalLogEntryCountCreator: Parcelable.Creator<InternalLogEntryCountEvent>
    {
        override fun createFromParcel(parcel: Parcel): InternalLogEntryCountEvent =
            InternalLogEntryCountEvent(parcel)

        override fun newArray(size: Int): Array<InternalLogEntryCountEvent?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalLogEntryCountEvent> = InternalLogEntryCountCreator()
    }
}
