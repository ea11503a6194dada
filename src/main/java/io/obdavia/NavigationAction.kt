package io.obdavia

/**
 * Where the device bottom sheet sends the user from a notice button: turning Bluetooth on,
 * activating a smart door or remote access, or finishing a device's initialization, calibration
 * or configuration.
 */
enum class NavigationAction {
    ACTIVATE_BLUETOOTH,
    ACTIVATE_SMARTDOOR,
    ACTIVATE_REMOTE_SMARTLOCK,
    FINISH_OPENER_INITIALIZATION,
    FINISH_OPENER_CONFIGURATION,
    FINISH_SMARTDOOR_INITIALIZATION,
    FINISH_SMARTLOCK_INITIALIZATION,
    FINISH_SMARTLOCK_CALIBRATION,

    // The device was deleted from the sheet: its host is told (the list reloads or shows setup).
    DELETE_SMARTLOCK,
    DELETE_SMARTDOOR,
    DELETE_OPENER,
}
