/*
 * Sends a single count of Matter pairings as a Parcelable event. The Event base fields are written
 * first and the count byte last, and the parcel constructor reads them in that same order.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

internal class MatterPairingsCountEvent : Event {
    var pairingsCount: Byte = 0;

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MATTER_PAIRINGS_COUNT"

    constructor() : super() {
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        // The count is a signed Byte, holding -128 to 127. It is read after the base fields
        // because writeToParcel writes it after writeBaseToParcel.
        pairingsCount = parcel.readByte();
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)

        parcel.writeByte(pairingsCount)
    }

    class MatterPairingsCountCreator: Parcelable.Creator<MatterPairingsCountEvent>
    {
        override fun createFromParcel(parcel: Parcel): MatterPairingsCountEvent =
            MatterPairingsCountEvent(parcel)

        override fun newArray(size: Int): Array<MatterPairingsCountEvent?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatterPairingsCountEvent> = MatterPairingsCountCreator()
    }
}
