package io.obdavia

/** Asks the device sheet to open the settings of the given type for the device nukiId. */
data class SettingsDialogButton(val type: SettingsDialogType, val nukiId: Int)
