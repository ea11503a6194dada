package io.obdavia

/**
 * A running ring-to-open or auto-unlock window shown in the device sheet: its type, the time it
 * ends (the chronometer's base, in milliseconds) and what a tap on its text does.
 */
data class SettingsTimer(val type: SettingsDialogType, val base: Long, val action: () -> Unit)
