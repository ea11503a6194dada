package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A smart lock's information about an authorization (AUTHORIZATION_INFO, 0x4C): the authorization
 * id it concerns (4 bytes) and the information that follows, kept as sent.
 */
public class AuthorizationInfoResponse extends BleResponse {

    public int authId;
    public byte[] info;

    public AuthorizationInfoResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x4C;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        authId = payload.getInt();
        info = new byte[payload.remaining()];
        payload.get(info);
    }

    public int getAuthId() {
        return authId;
    }

    public byte[] getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", authId=" + authId + ", length=" + info.length + "}";
    }
}
