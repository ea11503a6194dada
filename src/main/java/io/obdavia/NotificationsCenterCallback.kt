package io.obdavia

/**
 * Told when the toolbar's notifications button is tapped.
 */
interface NotificationsCenterCallback {
    fun onNotificationsCenterClicked()
}
