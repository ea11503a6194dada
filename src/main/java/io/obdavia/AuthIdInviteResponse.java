package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The reply to an authorization invite (AUTH_ID_INVITE, 31): the authorization id the device gave
 * the invited user, four bytes.
 */
public class AuthIdInviteResponse extends BleResponse {

    public int authId;

    public AuthIdInviteResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 31;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        authId = payload.getInt();
    }

    public int getAuthId() {
        return authId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", authId=" + authId + "}";
    }
}
