package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A message a bridge relayed on its encrypted channel as a whole (command id 0xFF00): the bytes as
 * received and the authorization id the bridge echoed with them; ByteFrameFactory builds it.
 */
public class GenericBridgeResponse extends BleResponse {

    public byte[] data;
    public final int authId;

    public GenericBridgeResponse(byte[] data, int authId) {
        this.authId = authId;
        parse(data);
    }

    @Override
    public short getCommandId() {
        return (short) -256;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        data = new byte[payload.remaining()];
        payload.get(data);
    }

    public byte[] getData() {
        return data;
    }

    public int getAuthId() {
        return authId;
    }
}
