package io.obdavia.core.communication.net.socket.event;

import io.obdavia.BleResponse;

/**
 * A device event that also carries an authorization id, a signature and a verification state,
 * which callers set after parsing.
 */
public interface SecuredEvent extends DeviceOperationEvent {
    int getAppId();

    /** The channel the event's message goes over, as a CommandPacket's. */
    int getChannel();

    BleResponse getAuthState();

    byte[] getSignature();

    void setAuthState(BleResponse authState);

    void setSignature(byte[] signature);
}
