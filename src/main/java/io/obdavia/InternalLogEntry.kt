package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * One battery report entry of a smart lock's internal log in its data report; flags are stored as
 * 0/1.
 */
data class InternalLogEntry(
    @field:SerializedName("index") val index: Int,
    @field:SerializedName("timestamp") val timestamp: Date?,
    @field:SerializedName("type") val type: Byte,
    @field:SerializedName("lock_action") val lockAction: Byte,
    @field:SerializedName("trigger") val trigger: Byte,
    @field:SerializedName("flags") val flags: Byte,
    @field:SerializedName("completion_status") val completionStatus: Byte,
    @field:SerializedName("battery_drain") val batteryDrain: Short,
    @field:SerializedName("battery_voltage") val batteryVoltage: Short,
    @field:SerializedName("battery_state_critical") val batteryStateCritical: Int,
    @field:SerializedName("battery_charging") val batteryCharging: Int,
    @field:SerializedName("battery_percent") val batteryPercent: Byte,
    @field:SerializedName("start_voltage") val startVoltage: Short,
    @field:SerializedName("lowest_voltage") val lowestVoltage: Short,
    @field:SerializedName("lock_distance") val lockDistance: Short,
    @field:SerializedName("max_turn_current") val maxTurnCurrent: Short,
    @field:SerializedName("average_current") val averageCurrent: Short,
    @field:SerializedName("battery_resistance") val batteryResistance: Short,
)
