/*
 * Carries an arbitrary Parcelable log entry inside an event. writeToParcel puts the base fields
 * first, then the entry's class name, then the entry itself. The parcel constructor reads them
 * back in that order, using the name to pick a class loader for readParcelable.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event
import org.apache.log4j.Logger

internal class InternalLogEntryReceivedEvent : Event {
    lateinit var internalLogEntry: Parcelable

    override fun getEventName(): String =
        "io.obdavia.EVENT_INTERNAL_LOG_ENTRY_RECEIVED"

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // Base fields come first here, unlike the count events, which read their own fields before
        // readFromParcel.
        readFromParcel(parcel)
        try {
            val objectType = parcel.readString()!!
            internalLogEntry = parcel.readParcelable<Parcelable>(Class.forName(objectType).classLoader)!!
        } catch (ex: Exception) {
            Logger.getLogger(LogEntryReceivedEvent::class.java).error("could not read parceled object", ex)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeBaseToParcel(parcel, flags)
        parcel.writeString(internalLogEntry.javaClass.name)
        parcel.writeParcelable(internalLogEntry, flags)
    }

    class InternalLogEntryReceivedCreator: Parcelable.Creator<InternalLogEntryReceivedEvent>
    {
        override fun createFromParcel(parcel: Parcel): InternalLogEntryReceivedEvent =
            InternalLogEntryReceivedEvent(parcel)

        override fun newArray(size: Int): Array<InternalLogEntryReceivedEvent?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalLogEntryReceivedEvent> = InternalLogEntryReceivedCreator()
    }
}
