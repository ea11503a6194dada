package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A smart lock's general statistics in its data report, as the device reports them; a date the
 * device gave in a form that could not be read is null.
 */
data class GeneralStatistics(
    @field:JsonKey("version") val version: Byte,
    @field:JsonKey("first_calibration") val firstCalibration: Date?,
    @field:JsonKey("calibration_count") val calibrationCount: Short,
    @field:JsonKey("lock_action_count") val lockActionCount: Short,
    @field:JsonKey("unlatch_count") val unlatchCount: Short,
    @field:JsonKey("last_reboot_date") val lastRebootDate: Date?,
    @field:JsonKey("last_charge_date") val lastChargeDate: Date?,
    @field:JsonKey("initial_battery_voltage") val initialBatteryVoltage: Short,
    @field:JsonKey("num_actions_during_battery_cycle") val numActionsDuringBatteryCycle: Short,
    @field:JsonKey("num_unexpected_reboots") val numUnexpectedReboots: Short,
)
