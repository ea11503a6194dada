package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the snake_case key named in its SerializedName annotation; every value, including
 * on/off flags, is held as a plain Int.
 */
data class SmartLockAdvancedConfiguration(
        @SerializedName("total_degrees")                        val totalDegrees: Int,
        @SerializedName("unlocked_position_offset_degrees")     val unlockedPositionOffsetDegrees: Int,
        @SerializedName("locked_position_offset_degrees")       val lockedPositionOffsetDegrees: Int,
        @SerializedName("single_locked_position_offset_degrees") val singleLockedPositionOffsetDegrees: Int,
        @SerializedName("unlocked_to_locked_transition_offset_degrees") val unlockedToLockedTransitionOffsetDegrees: Int,
        @SerializedName("lock_n_go_timeout")                    val lockNGoTimeout: Int,
        @SerializedName("single_button_press_action")           val singleButtonPressAction: Int,
        @SerializedName("double_button_press_action")           val doubleButtonPressAction: Int,
        @SerializedName("detached_cylinder")                    val detachedCylinder: Int,
        @SerializedName("battery_type")                         val batteryType: Int,
        @SerializedName("automatic_battery_type_detection")     val automaticBatteryTypeDetection: Int,
        @SerializedName("unlatch_duration")                     val unlatchDuration: Int,
        @SerializedName("auto_lock_timeout")                    val autoLockTimeout: Int,
        @SerializedName("auto_unlock_disabled")                 val autoUnlockDisabled: Int,
        @SerializedName("nightmode_enabled")                    val nightmodeEnabled: Int,
        @SerializedName("nightmode_start_time")                 val nightmodeStartTime: Int,
        @SerializedName("nightmode_end_time")                   val nightmodeEndTime: Int,
        @SerializedName("nightmode_auto_lock_enabled")          val nightmodeAutoLockEnabled: Int,
        @SerializedName("nightmode_auto_unlock_disabled")       val nightmodeAutoUnlockDisabled: Int,
        @SerializedName("nightmode_immediate_lock_on_start")    val nightmodeImmediateLockOnStart: Int,
        @SerializedName("auto_lock_enabled")                    val autoLockEnabled: Int,
        @SerializedName("immediate_auto_lock_enabled")          val immediateAutoLockEnabled: Int,
        @SerializedName("auto_update_enabled")                  val autoUpdateEnabled: Int,
) : BaseConfiguration()
