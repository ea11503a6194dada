/*
 * Identifies which expert setting a row click opens for selection.
 */
package io.obdavia.autounlock.smart_action_center.data_classes

enum class ExpertSettingsSelectionType {

    GEOFENCE_SIZE,

    SCAN_TIMEOUT,

    DELAY,

    LEAVE_GEOFENCE,

    ENTER_GEOFENCE,

    DEVICE_FOUND,

    DEVICE_NOT_FOUND,
}
