package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * A smart lock's general statistics in its data report, as the device reports them; a date the
 * device gave in a form that could not be read is null.
 */
data class GeneralStatistics(
    @field:SerializedName("version") val version: Byte,
    @field:SerializedName("first_calibration") val firstCalibration: Date?,
    @field:SerializedName("calibration_count") val calibrationCount: Short,
    @field:SerializedName("lock_action_count") val lockActionCount: Short,
    @field:SerializedName("unlatch_count") val unlatchCount: Short,
    @field:SerializedName("last_reboot_date") val lastRebootDate: Date?,
    @field:SerializedName("last_charge_date") val lastChargeDate: Date?,
    @field:SerializedName("initial_battery_voltage") val initialBatteryVoltage: Short,
    @field:SerializedName("num_actions_during_battery_cycle") val numActionsDuringBatteryCycle: Short,
    @field:SerializedName("num_unexpected_reboots") val numUnexpectedReboots: Short,
)
