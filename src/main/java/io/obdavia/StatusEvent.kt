package io.obdavia

/**
 * The MQTT connection state shown on the status screen: the broker's host name (the item's text) and
 * whether the device reports itself connected.
 */
data class StatusEvent(val text: String, val isConnected: Boolean)
