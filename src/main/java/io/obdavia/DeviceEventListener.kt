/*
 * An internal marker type that adds no members to DeviceMessageSink.
 */
package io.obdavia

internal interface DeviceEventListener : DeviceMessageSink
