/*
 * Records the user-selected battery type, the detection mode and type before and after, averaged
 * action counts and a stiff-door flag, all defaulting to empty, false or zero.
 */
package io.obdavia.battery_wizard.model

data class BatteryWizardReportResult(
    var battery_type_user_selected: String = "",
    var automatic_battery_type_detection_before: Boolean = false,
    var battery_type_before: String = "",
    var automatic_battery_type_detection_after: Boolean = false,
    var battery_type_after: String = "",
    var avg_lock_actions: Double = 0.0,
    var avg_latch_pulls: Double = 0.0,
    var avg_door_sensor_changes: Double = 0.0,
    var stiff_door: Boolean = false,
    var avg_ble_cmds: Double = 0.0)
