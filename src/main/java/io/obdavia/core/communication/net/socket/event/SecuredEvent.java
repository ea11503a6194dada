package io.obdavia.core.communication.net.socket.event;

import io.obdavia.SecuredResponse;

/**
 * A device event that also carries an authorization id, a signature and a verification state,
 * which callers set after parsing.
 */
public interface SecuredEvent extends DeviceOperationEvent {
    int getAuthorizationId();

    SecuredResponse getAuthState();

    byte[] getSignature();

    void setAuthState(SecuredResponse authState);

    void setSignature(byte[] signature);
}
