/*
 * Holds one lock status snapshot as an immutable data class. Gson's SerializedName on the backing
 * fields maps each property to a snake_case JSON key, so renaming a Kotlin property leaves the
 * JSON format unchanged.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Each state, count and trigger is a raw Int that is given no meaning here. How currentTime is
 * read from JSON depends on the date settings of the Gson instance used.
 */
data class SmartDoorStatus(
    @field:SerializedName("nuki_state")                         val nukiState: Int,
    @field:SerializedName("lock_state")                         val lockState: Int,
    @field:SerializedName("trigger")                            val trigger: Int,
    @field:SerializedName("current_time")                       val currentTime: Date,
    @field:SerializedName("critical_battery_state")             val criticalBatteryState: Int,
    @field:SerializedName("config_update_count")                val configUpdateCount: Int,
    @field:SerializedName("lock_n_go_timer")                    val lockNGoTimer: Int,
    @field:SerializedName("last_lock_action")                   val lastLockAction: Int,
    @field:SerializedName("last_lock_action_trigger")           val lastLockActionTrigger: Int,
    @field:SerializedName("last_lock_action_completion_status") val lastLockActionCompletionStatus: Int,
    @field:SerializedName("door_sensor_state")                  val doorSensorState: Int,
    @field:SerializedName("nightmode_active")                   val nightmodeActive: Int,
    @field:SerializedName("accessory_battery_state")            val accessoryBatteryState: Int,
) : DeviceStatus2()
