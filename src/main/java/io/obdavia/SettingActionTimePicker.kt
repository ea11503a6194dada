package io.obdavia

/**
 * A settings row that shows a time and opens a time picker; the time is in minutes since
 * midnight (13:45 is 825), and the picked time is passed to onTimeSelected in the same form.
 */
data class SettingActionTimePicker(
    val time: Int,
    val onTimeSelected: (Int) -> Unit
)
