/*
 * Marker interface that extends MessageSink without adding any members.
 */
package io.obdavia

interface DeviceMessageSink : MessageSink {
}
