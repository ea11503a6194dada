/*
 * Parses a response with command id 258; readPayload copies the first 32 payload bytes into a
 * fresh nonce array.
 */
package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Response carrying a 32-byte challenge nonce.
 */
public class ChallengeCommand3 extends BleResponse {

    public byte[] nonce;

    public ChallengeCommand3(byte[] buffer) {
        parse(buffer);
    }

    @Override
    public short getCommandId() {
        return 258;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        nonce = new byte[32];
        // If fewer than 32 bytes remain, ByteBuffer.get throws BufferUnderflowException, leaving
        // nonce as an allocated but all-zero array.
        payload.get(nonce, 0, 32);
    }

    public byte[] getNonce() {
        return nonce;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "{cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                "}";
    }
}
