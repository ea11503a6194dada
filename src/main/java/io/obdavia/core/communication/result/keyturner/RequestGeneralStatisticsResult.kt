/*
 * Result carrying a keyturner's general statistics: counters, dates, battery voltages and
 * temperature extremes. The first group of fields carries Gson SerializedName keys for JSON, and
 * the later group has none. writeToParcel emits every field in declaration order before the base
 * PinResult fields. The Parcel constructor reads them back in exactly that order, so adding or
 * moving a field means editing both methods in step.
 */
package io.obdavia.core.communication.result.keyturner

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.obdavia.core.communication.result.PinResult

class RequestGeneralStatisticsResult() : PinResult() {

    @SerializedName("version")
    var version: Byte = 0
    /**
     * This field and the other two lateinit dates must be assigned before writeToParcel runs,
     * because reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    @SerializedName("calibration_after_reset_date")
    lateinit var firstCalibration: String
    @SerializedName("calibration_count")
    var calibrationCount: Short = 0
    @SerializedName("overall_lock_action_count")
    var lockActionCount: Short = 0
    @SerializedName("overall_unlatch_count")
    var unlatchCount: Short = 0
    @SerializedName("last_reboot_date")
    lateinit var lastRebootDate: String
    @SerializedName("last_charge_date")
    lateinit var lastChargeDate: String
    @SerializedName("initial_battery_voltage")
    var initialBatteryVoltage: Short = 0
    @SerializedName("actions_battery_cycle_count")
    var numActionsDuringBatteryCycle: Short = 0
    @SerializedName("unexpected_reboots_count")
    var numUnexpectedReboots: Short = 0

    // What the lock's own statistics reply (GeneralStatisticsResponse) carries.
    var dockingDate: String = ""
    /**
     * Fields in this group default to 0 or an empty string, so parcelling works even when they
     * were never filled.
     */
    var batteryChargeCount: Short = 0
    var failedLockActionCount: Short = 0
    var failedDriveActionCount: Short = 0
    var rebootCount: Short = 0
    var minTemperature: Byte = 0
    var maxTemperature: Byte = 0
    var minVoltage: Short = 0
    var maxVoltage: Short = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(version)
        parcel.writeString(firstCalibration)
        // Shorts travel as Ints, and the reader narrows them back with toShort. Every Short value
        // round-trips unchanged; for example, -2 is written as the Int -2 and read back as -2.
        parcel.writeInt(calibrationCount.toInt())
        parcel.writeInt(lockActionCount.toInt())
        parcel.writeInt(unlatchCount.toInt())
        parcel.writeString(lastRebootDate)
        parcel.writeString(lastChargeDate)
        parcel.writeInt(initialBatteryVoltage.toInt())
        parcel.writeInt(numActionsDuringBatteryCycle.toInt())
        parcel.writeInt(numUnexpectedReboots.toInt())
        parcel.writeString(dockingDate)
        parcel.writeInt(batteryChargeCount.toInt())
        parcel.writeInt(failedLockActionCount.toInt())
        parcel.writeInt(failedDriveActionCount.toInt())
        parcel.writeInt(rebootCount.toInt())
        // Temperatures stay single bytes on both sides, so these must remain paired with readByte
        // in the constructor.
        parcel.writeByte(minTemperature)
        parcel.writeByte(maxTemperature)
        parcel.writeInt(minVoltage.toInt())
        parcel.writeInt(maxVoltage.toInt())
        // Base fields come last, after all statistics.
        writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        version = parcel.readByte()
        // String templating turns a null from readString into the text null. These string fields
        // are therefore never null after reading, but they can hold that literal.
        firstCalibration = "${parcel.readString()}"
        calibrationCount = parcel.readInt().toShort()
        lockActionCount = parcel.readInt().toShort()
        unlatchCount = parcel.readInt().toShort()
        lastRebootDate = "${parcel.readString()}"
        lastChargeDate = "${parcel.readString()}"
        initialBatteryVoltage = parcel.readInt().toShort()
        numActionsDuringBatteryCycle = parcel.readInt().toShort()
        numUnexpectedReboots = parcel.readInt().toShort()
        dockingDate = "${parcel.readString()}"
        batteryChargeCount = parcel.readInt().toShort()
        failedLockActionCount = parcel.readInt().toShort()
        failedDriveActionCount = parcel.readInt().toShort()
        rebootCount = parcel.readInt().toShort()
        minTemperature = parcel.readByte()
        maxTemperature = parcel.readByte()
        minVoltage = parcel.readInt().toShort()
        maxVoltage = parcel.readInt().toShort()
        // Must stay last to mirror writeToParcel.
        readBaseFromParcel(parcel)
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYTURNER_GENERIC_STATISTIC_RESULT"

    class Creator : Parcelable.Creator<RequestGeneralStatisticsResult> {

        override fun createFromParcel(parcel: Parcel): RequestGeneralStatisticsResult {
            return RequestGeneralStatisticsResult(parcel)
        }

        override fun newArray(size: Int): Array<RequestGeneralStatisticsResult?> {
            return arrayOfNulls(size)
        }
    }
}
