/*
 * A log entry for a firmware update error that wraps a CommonBleDeviceLogEntryData and adds an
 * error code. Index, name and timestamp come from the wrapped data, and the log type comes from
 * its completionStatus. Parceling writes the error code and then the wrapped data, and the parcel
 * constructor reads them back in that order.
 */
package io.obdavia.core.communication.result.opener

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.util.DateTime

class FirmwareUpdateErrorLogEntry : LogEntry, Parcelable {

    override fun getLogType(): Short = commonLogEntryData.completionStatus

    override fun getTimestamp2(): DateTime = commonLogEntryData.timestamp

    override fun getIndex(): Int? = commonLogEntryData.index

    override fun getName(): String = commonLogEntryData.name

    /**
     * The trigger source is a fixed value that does not depend on the wrapped data.
     */
    override fun getTriggerSource(): Byte = 0x7F.toByte()

    /**
     * The error code stays 0 until setErrorCode is called or a parcel supplies it.
     */
    private var errorCode : Int = 0

    private var commonLogEntryData: CommonBleDeviceLogEntryData

    constructor(commonLogEntryData: CommonBleDeviceLogEntryData){
        this.commonLogEntryData = commonLogEntryData
    }

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun getErrorCode(): Int = errorCode

    constructor(parcel: Parcel) {
        errorCode = parcel.readInt()
        // If the wrapped data reads back as null, the !! throws a NullPointerException.
        commonLogEntryData = parcel.readParcelable(CommonBleDeviceLogEntryData::class.java.classLoader)!!
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeParcelable(commonLogEntryData, flags)
    }

    companion object CREATOR : Parcelable.Creator<FirmwareUpdateErrorLogEntry> {
        override fun createFromParcel(parcel: Parcel): FirmwareUpdateErrorLogEntry {
            return FirmwareUpdateErrorLogEntry(parcel)
        }

        override fun newArray(size: Int): Array<FirmwareUpdateErrorLogEntry?> {
            return arrayOfNulls(size)
        }
    }
}
