package io.obdavia

/**
 * The states shown for a device: its own (lock) state and, when a door sensor reports, the door's.
 */
data class StateLabels(val text: StateLabel, val secondary: StateLabel? = null)
