package io.obdavia

/** The device settings the device sheet opens from its timer and its settings events. */
enum class SettingsDialogType {
    RING_TO_OPEN,
    AUTO_UNLOCK,
}
