package io.obdavia

import com.google.gson.annotations.SerializedName as ts3

/**
 * Each property maps to the snake_case key named in its ts3 annotation; every value, including
 * on/off flags, is held as a plain Int.
 */
data class SmartLockAdvancedConfiguration(
        @ts3("total_degrees")                        val totalDegrees: Int,
        @ts3("unlocked_position_offset_degrees")     val unlockedPositionOffsetDegrees: Int,
        @ts3("locked_position_offset_degrees")       val lockedPositionOffsetDegrees: Int,
        @ts3("single_locked_position_offset_degrees") val singleLockedPositionOffsetDegrees: Int,
        @ts3("unlocked_to_locked_transition_offset_degrees") val unlockedToLockedTransitionOffsetDegrees: Int,
        @ts3("lock_n_go_timeout")                    val lockNGoTimeout: Int,
        @ts3("single_button_press_action")           val singleButtonPressAction: Int,
        @ts3("double_button_press_action")           val doubleButtonPressAction: Int,
        @ts3("detached_cylinder")                    val detachedCylinder: Int,
        @ts3("battery_type")                         val batteryType: Int,
        @ts3("automatic_battery_type_detection")     val automaticBatteryTypeDetection: Int,
        @ts3("unlatch_duration")                     val unlatchDuration: Int,
        @ts3("auto_lock_timeout")                    val autoLockTimeout: Int,
        @ts3("auto_unlock_disabled")                 val autoUnlockDisabled: Int,
        @ts3("nightmode_enabled")                    val nightmodeEnabled: Int,
        @ts3("nightmode_start_time")                 val nightmodeStartTime: Int,
        @ts3("nightmode_end_time")                   val nightmodeEndTime: Int,
        @ts3("nightmode_auto_lock_enabled")          val nightmodeAutoLockEnabled: Int,
        @ts3("nightmode_auto_unlock_disabled")       val nightmodeAutoUnlockDisabled: Int,
        @ts3("nightmode_immediate_lock_on_start")    val nightmodeImmediateLockOnStart: Int,
        @ts3("auto_lock_enabled")                    val autoLockEnabled: Int,
        @ts3("immediate_auto_lock_enabled")          val immediateAutoLockEnabled: Int,
        @ts3("auto_update_enabled")                  val autoUpdateEnabled: Int,
) : BaseConfiguration()
