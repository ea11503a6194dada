/*
 * Names where a launch came from: widget, shortcut, several notification kinds, or deep link.
 */
package io.obdavia

enum class LaunchSource {
    WIDGET,
    SHORTCUT,
    NOTIFICATION_SMART_ACTIONS,
    NOTIFICATION_LOCATION_PERMISSION,
    NOTIFICATION_ACTIVITY_RECOGNITION_PERMISSION,
    NOTIFICATION_BATTERY_CRITICAL,
    DEEP_LINK
}
