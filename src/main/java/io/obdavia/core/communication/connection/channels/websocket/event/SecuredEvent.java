/*
 * Extends DeviceOperationEvent with a settable byte payload, an app id and attached BleResponse
 * auth data.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

import io.obdavia.BleResponse;

public interface SecuredEvent extends DeviceOperationEvent {
	void setPayload(final byte[] payload);

	byte[] getPayload();

	int getAppId();

	void setAuthData(final BleResponse authData);

	BleResponse getAuthData();
}
