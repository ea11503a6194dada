/*
 * Keypad error log entry that wraps optional shared BLE device log data plus an error-source byte.
 * Accessors read through the common block and fall back to 0, empty or null when it is absent.
 * writeToParcel writes errorSource before common, and the Parcel constructor reads them in that
 * same order.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.util.DateTime

class KeypadErrorLogEntry() : LogEntry {

    private var common: CommonBleDeviceLogEntryData? = null
    var errorSource: Byte = 0

    constructor(common: CommonBleDeviceLogEntryData) : this() {
        this.common = common
    }

    constructor(parcel: Parcel) : this() {
        errorSource = parcel.readByte()
        common =
            parcel.readParcelable<CommonBleDeviceLogEntryData>(CommonBleDeviceLogEntryData::class.java.classLoader)
    }

    /**
     * Completion status narrowed to Short; with no common data, 0.
     */
    override fun getLogType(): Short = common?.completionStatus?.toShort() ?: 0

    override fun getTimestamp2(): DateTime? = common?.timestamp

    /**
     * Fixed at 126 whatever the wrapped data holds.
     */
    override fun getTriggerSource(): Byte = 126

    override fun describeContents(): Int {
        return 0
    }

    override fun getIndex(): Any? = common?.index

    override fun getName(): String = common?.name ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(errorSource)
        parcel.writeParcelable(common, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up when rebuilding entries
         * from a Parcel.
         */
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<KeypadErrorLogEntry> {
        override fun createFromParcel(parcel: Parcel): KeypadErrorLogEntry {
            return KeypadErrorLogEntry(parcel)
        }

        override fun newArray(size: Int): Array<KeypadErrorLogEntry?> {
            return arrayOfNulls(size)
        }
    }
}
