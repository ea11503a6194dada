/*
 * Describes one Matter pairing, with a count, a key, an optional time and a success flag, as a
 * Parcelable event. The Event base fields go first on write and are read first by the parcel
 * constructor. The pairing fields follow in a fixed order.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event
import io.obdavia.core.util.DateTime

internal class MatterPairingEvent : Event {
    var pairingCount: Int = 0
    var pairingKey: ByteArray
    var pairingTime: DateTime? = null
    var success: Boolean = false

    override fun getEventName(): String =
        "io.obdavia.INTENT_EVENT_MATTER_PAIRING"

    constructor() : super() {
        pairingKey = ByteArray(32);
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        pairingCount = parcel.readInt()
        // pairingTime may be null, since writeParcelable writes a null marker for it.
        pairingTime = parcel.readParcelable(DateTime::class.java.classLoader);
        // readByteArray copies into the 32-byte pairingKey made by the no-argument constructor, so
        // the written key must also be 32 bytes long.
        parcel.readByteArray(pairingKey)
        // The Boolean is stored as Int 1 or 0, and any value other than 1 reads back as false.
        success = parcel.readInt() == 1
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write begins with base fields, which the parcel constructor reads first.
        writeBaseToParcel(parcel, flags)

        parcel.writeInt(pairingCount)
        parcel.writeParcelable(pairingTime, flags)
        parcel.writeByteArray(pairingKey)
        parcel.writeInt(if (success) 1 else 0)
    }

    class MatterPairingCreator: Parcelable.Creator<MatterPairingEvent>
    {
        override fun createFromParcel(parcel: Parcel): MatterPairingEvent =
            MatterPairingEvent(parcel)

        override fun newArray(size: Int): Array<MatterPairingEvent?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatterPairingEvent> = MatterPairingCreator()
    }
}
