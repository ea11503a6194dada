package io.obdavia

/**
 * The switch at the end of a settings row: its state, the callback that receives the new state
 * (from the switch or from a tap on the row), whether it can be toggled, and its test tag.
 */
data class SettingActionSwitch(
    val isChecked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val isEnabled: Boolean = true,
    val testTag: String = ""
)
