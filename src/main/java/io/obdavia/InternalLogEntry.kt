package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * One battery report entry of a smart lock's internal log in its data report; flags are stored as
 * 0/1.
 */
data class InternalLogEntry(
    @field:JsonKey("index") val index: Int,
    @field:JsonKey("timestamp") val timestamp: Date?,
    @field:JsonKey("type") val type: Byte,
    @field:JsonKey("lock_action") val lockAction: Byte,
    @field:JsonKey("trigger") val trigger: Byte,
    @field:JsonKey("flags") val flags: Byte,
    @field:JsonKey("completion_status") val completionStatus: Byte,
    @field:JsonKey("battery_drain") val batteryDrain: Short,
    @field:JsonKey("battery_voltage") val batteryVoltage: Short,
    @field:JsonKey("battery_state_critical") val batteryStateCritical: Int,
    @field:JsonKey("battery_charging") val batteryCharging: Int,
    @field:JsonKey("battery_percent") val batteryPercent: Byte,
    @field:JsonKey("start_voltage") val startVoltage: Short,
    @field:JsonKey("lowest_voltage") val lowestVoltage: Short,
    @field:JsonKey("lock_distance") val lockDistance: Short,
    @field:JsonKey("max_turn_current") val maxTurnCurrent: Short,
    @field:JsonKey("average_current") val averageCurrent: Short,
    @field:JsonKey("battery_resistance") val batteryResistance: Short,
)
