/*
 * Packs one set of daily lock counters, time fields and battery and temperature readings into a
 * Parcelable event. writeToParcel and the parcel constructor walk the same field list in the same
 * order, with the Event base fields last through writeBaseToParcel and readFromParcel. CREATOR,
 * backed by the nested DailyStatisticsCreator, is what Android uses to rebuild the object from a
 * parcel.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.event.Event

internal class DailyStatisticsEvent : Event {
    var label: String = ""
    var lockState: Byte = 0
    var unlockCount: Short = 0
    var lockCount: Short = 0
    var autoLockCount: Short = 0
    var doorOpenCount: Short = 0
    var manualUnlockCount: Short = 0
    var keypadUnlockCount: Short = 0
    var bleUnlockCount: Short = 0
    var fobUnlockCount: Short = 0
    var failedCount: Short = 0
    var tamperCount: Short = 0
    var errorCount: Short = 0
    var rebootCount: Short = 0
    var dayOfWeek: Byte = 0
    var hour: Byte = 0
    var minute: Byte = 0
    var durationSeconds: Short = 0
    var batteryLevel: Byte = 0
    var temperature: Byte = 0

    var totalSeconds: Int = 0
    var totalEvents: Int = 0
    var uptimeSeconds: Int = 0

    override fun getEventName(): String =
        "io.obdavia.EVENT_DAILY_STATISTICS_RECEIVED"

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel becomes an empty label, so label is never null after
        // unparceling.
        label = parcel.readString() ?: ""
        lockState = parcel.readByte()
        // Each Short counter is carried as an Int, and toShort takes back the low 16 bits; any
        // value that was a Short when written returns unchanged, e.g. 300 stays 300.
        unlockCount = parcel.readInt().toShort()
        lockCount = parcel.readInt().toShort()
        autoLockCount = parcel.readInt().toShort()
        doorOpenCount = parcel.readInt().toShort()
        manualUnlockCount = parcel.readInt().toShort()
        keypadUnlockCount = parcel.readInt().toShort()
        bleUnlockCount = parcel.readInt().toShort()
        fobUnlockCount = parcel.readInt().toShort()
        failedCount = parcel.readInt().toShort()
        tamperCount = parcel.readInt().toShort()
        errorCount = parcel.readInt().toShort()
        rebootCount = parcel.readInt().toShort()
        dayOfWeek = parcel.readByte()
        hour = parcel.readByte()
        minute = parcel.readByte()
        durationSeconds = parcel.readInt().toShort()
        batteryLevel = parcel.readByte()
        temperature = parcel.readByte()
        // The three Int totals follow all Byte and Short fields, so a new field must go at the
        // same position here and in writeToParcel, or every later read is shifted.
        totalSeconds = parcel.readInt()
        totalEvents = parcel.readInt()
        uptimeSeconds = parcel.readInt()
        // Base fields come after all of this class's fields, matching writeBaseToParcel at the end
        // of writeToParcel.
        readFromParcel(parcel)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeByte(lockState)
        parcel.writeInt(unlockCount.toInt())
        parcel.writeInt(lockCount.toInt())
        parcel.writeInt(autoLockCount.toInt())
        parcel.writeInt(doorOpenCount.toInt())
        parcel.writeInt(manualUnlockCount.toInt())
        parcel.writeInt(keypadUnlockCount.toInt())
        parcel.writeInt(bleUnlockCount.toInt())
        parcel.writeInt(fobUnlockCount.toInt())
        parcel.writeInt(failedCount.toInt())
        parcel.writeInt(tamperCount.toInt())
        parcel.writeInt(errorCount.toInt())
        parcel.writeInt(rebootCount.toInt())
        parcel.writeByte(dayOfWeek)
        parcel.writeByte(hour)
        parcel.writeByte(minute)
        parcel.writeInt(durationSeconds.toInt())
        parcel.writeByte(batteryLevel)
        parcel.writeByte(temperature)
        parcel.writeInt(totalSeconds)
        parcel.writeInt(totalEvents)
        parcel.writeInt(uptimeSeconds)
        writeBaseToParcel(parcel, flags)
    }

    /**
     * createFromParcel delegates to the parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    class DailyStatisticsCreator: Parcelable.Creator<DailyStatisticsEvent>
    {
        override fun createFromParcel(parcel: Parcel): DailyStatisticsEvent =
            DailyStatisticsEvent(parcel)

        override fun newArray(size: Int): Array<DailyStatisticsEvent?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyStatisticsEvent> = DailyStatisticsCreator()
    }
}
