/*
 * An internal interface that adds nothing to EventStream.
 */
package io.obdavia

internal interface DeviceEventSource : EventStream {
}
