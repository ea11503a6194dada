/*
 * The constructor hands the raw bytes to parse. readPayload copies exactly the first 32 payload
 * bytes into a new array, and a shorter payload makes ByteBuffer.get throw.
 */
package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Challenge reply (command 4): a 32-byte nonce for the next request.
 */
public class ChallengeResponse2 extends BleResponse {

    public byte[] challenge;

    public ChallengeResponse2(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 4;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        challenge = new byte[32];
        payload.get(challenge, 0, 32);
    }

    public byte[] getChallenge() {
        return challenge;
    }
}
