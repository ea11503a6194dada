package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Reply to the public key request (command 3): the device's 32-byte public key.
 */
public class PublicKeyResponse extends BleResponse {

    public byte[] publicKey;

    public PublicKeyResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 3;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        publicKey = new byte[32];
        payload.get(publicKey, 0, 32);
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
