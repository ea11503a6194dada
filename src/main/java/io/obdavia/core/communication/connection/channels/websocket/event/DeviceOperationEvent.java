/*
 * Common view of events that are tied to one device by id and type.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

public interface DeviceOperationEvent {

	int UNKNOWN_DEVICE_TYPE = -1;

	int getDeviceId();

	int getDeviceType();
}
