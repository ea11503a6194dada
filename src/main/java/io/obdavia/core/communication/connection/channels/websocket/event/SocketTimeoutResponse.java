/*
 * Carries only the device id given to its constructor and adds no JSON fields of its own; its
 * device type is fixed at -1.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

public class SocketTimeoutResponse extends SocketEvent implements DeviceOperationEvent {

	private int nukiId;

	public SocketTimeoutResponse(final int nukiId) {
		this.nukiId = nukiId;
	}

	@Override
	public int getDeviceId() {
		return nukiId;
	}

	@Override
	public int getDeviceType() {
		return -1;
	}
}
