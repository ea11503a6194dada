package io.obdavia

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.util.Date

/**
 * Represents a device's statistics for one day.
 */
data class DailyStatistic(
    /**
     * The date to which the statistic belongs.
     */
    @field:JsonFieldName("date")
    val date: Date?,

    /**
     * Statistic format version.
     */
    @field:JsonFieldName("version")
    val version: Int,

    @field:JsonFieldName("count_successful_lock_actions")
    val countSuccessfulLockActions: Int,

    @field:JsonFieldName("count_erroneous_lock_actions")
    val countErroneousLockActions: Int,

    @field:JsonFieldName("avg_current_consumption_lock_actions")
    val avgCurrentConsumptionLockActions: Int,

    @field:JsonFieldName("max_current_consumption_lock_actions")
    val maxCurrentConsumptionLockActions: Int,

    @field:JsonFieldName("battery_min_start_voltage_lock")
    val batteryMinStartVoltageLock: Int,

    @field:JsonFieldName("count_successful_unlatch_actions")
    val countSuccessfulUnlatchActions: Int,

    @field:JsonFieldName("count_erroneous_unlatch_actions")
    val countErroneousUnlatchActions: Int,

    @field:JsonFieldName("avg_current_consumption_unlatch_actions")
    val avgCurrentConsumptionUnlatchActions: Int,

    @field:JsonFieldName("max_current_consumption_unlatch_actions")
    val maxCurrentConsumptionUnlatchActions: Int,

    @field:JsonFieldName("battery_min_start_voltage_unlatch")
    val batteryMinStartVoltageUnlatch: Int,

    @field:JsonFieldName("incoming_commands")
    val incomingCommands: Int,

    @field:JsonFieldName("outgoing_commands")
    val outgoingCommands: Int,

    @field:JsonFieldName("max_temperature")
    val maxTemperature: Int,

    @field:JsonFieldName("min_temperature")
    val minTemperature: Int,

    @field:JsonFieldName("avg_temperature")
    val avgTemperature: Int,

    @field:JsonFieldName("num_of_door_sensor_status_changes")
    val numOfDoorSensorStatusChanges: Int,

    @field:JsonFieldName("max_battery_percentage")
    val maxBatteryPercentage: Int,

    @field:JsonFieldName("min_battery_percentage")
    val minBatteryPercentage: Int,

    @field:JsonFieldName("idle_time")
    val idleTime: Int,

    @field:JsonFieldName("connection_time")
    val connectionTime: Int,

    @field:JsonFieldName("action_time")
    val actionTime: Int,
)
