package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey
import java.util.Date

/**
 * Each property is bound to its JSON key through the field annotation, so renaming a property does
 * not change the key. State codes stay raw integers; only currentTime is typed as a Date.
 */
data class SmartDoorStatus(
    @field:JsonKey("nuki_state")                         val nukiState: Int,
    @field:JsonKey("lock_state")                         val lockState: Int,
    @field:JsonKey("trigger")                            val trigger: Int,
    @field:JsonKey("current_time")                       val currentTime: Date,
    @field:JsonKey("critical_battery_state")             val criticalBatteryState: Int,
    @field:JsonKey("config_update_count")                val configUpdateCount: Int,
    @field:JsonKey("lock_n_go_timer")                    val lockNGoTimer: Int,
    @field:JsonKey("last_lock_action")                   val lastLockAction: Int,
    @field:JsonKey("last_lock_action_trigger")           val lastLockActionTrigger: Int,
    @field:JsonKey("last_lock_action_completion_status") val lastLockActionCompletionStatus: Int,
    @field:JsonKey("door_sensor_state")                  val doorSensorState: Int,
    @field:JsonKey("nightmode_active")                   val nightmodeActive: Int,
    @field:JsonKey("accessory_battery_state")            val accessoryBatteryState: Int,
) : DeviceStatus2()
