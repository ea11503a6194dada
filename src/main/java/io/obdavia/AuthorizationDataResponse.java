package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A keypad's authorization data (command 0x12, asked for by request data): the device the keypad is paired with,
 * the authorization id it holds there, that authorization's type and the device's name (32 bytes, zero-padded).
 */
public class AuthorizationDataResponse extends BleResponse {

    public int pairedNukiId;
    public int pairedAuthId;
    public byte pairedType;
    public String pairedNukiName;

    public AuthorizationDataResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x12;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        pairedNukiId = payload.getInt();
        pairedAuthId = payload.getInt();
        pairedType = payload.get();
        pairedNukiName = readString(payload, 32);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", pairedNukiId=" + pairedNukiId
                + ", pairedAuthId=" + pairedAuthId + ", pairedType=" + pairedType + "}";
    }
}
