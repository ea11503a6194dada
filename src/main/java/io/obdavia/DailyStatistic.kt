package io.obdavia

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Represents a device's statistics for one day.
 */
data class DailyStatistic(
    /**
     * The date to which the statistic belongs.
     */
    @field:SerializedName("date")
    val date: Date?,

    /**
     * Statistic format version.
     */
    @field:SerializedName("version")
    val version: Int,

    @field:SerializedName("count_successful_lock_actions")
    val countSuccessfulLockActions: Int,

    @field:SerializedName("count_erroneous_lock_actions")
    val countErroneousLockActions: Int,

    @field:SerializedName("avg_current_consumption_lock_actions")
    val avgCurrentConsumptionLockActions: Int,

    @field:SerializedName("max_current_consumption_lock_actions")
    val maxCurrentConsumptionLockActions: Int,

    @field:SerializedName("battery_min_start_voltage_lock")
    val batteryMinStartVoltageLock: Int,

    @field:SerializedName("count_successful_unlatch_actions")
    val countSuccessfulUnlatchActions: Int,

    @field:SerializedName("count_erroneous_unlatch_actions")
    val countErroneousUnlatchActions: Int,

    @field:SerializedName("avg_current_consumption_unlatch_actions")
    val avgCurrentConsumptionUnlatchActions: Int,

    @field:SerializedName("max_current_consumption_unlatch_actions")
    val maxCurrentConsumptionUnlatchActions: Int,

    @field:SerializedName("battery_min_start_voltage_unlatch")
    val batteryMinStartVoltageUnlatch: Int,

    @field:SerializedName("incoming_commands")
    val incomingCommands: Int,

    @field:SerializedName("outgoing_commands")
    val outgoingCommands: Int,

    @field:SerializedName("max_temperature")
    val maxTemperature: Int,

    @field:SerializedName("min_temperature")
    val minTemperature: Int,

    @field:SerializedName("avg_temperature")
    val avgTemperature: Int,

    @field:SerializedName("num_of_door_sensor_status_changes")
    val numOfDoorSensorStatusChanges: Int,

    @field:SerializedName("max_battery_percentage")
    val maxBatteryPercentage: Int,

    @field:SerializedName("min_battery_percentage")
    val minBatteryPercentage: Int,

    @field:SerializedName("idle_time")
    val idleTime: Int,

    @field:SerializedName("connection_time")
    val connectionTime: Int,

    @field:SerializedName("action_time")
    val actionTime: Int,
)
