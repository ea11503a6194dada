package io.obdavia;

import java.security.SecureRandom;

import org.apache.log4j.Logger;

/**
 * Operation over BLE with the helpers its commands share: the logger, the data and result set-up,
 * the last challenge the device sent and fresh nonces.
 */
public abstract class BaseBleOperation extends Operation {

    private static final SecureRandom RANDOM = new SecureRandom();

    private byte[] challenge;

    public BaseBleOperation() {
    }

    public BaseBleOperation(OperationData data) {
        setData(data);
    }

    public static Logger provideLogger(Class<?> type, Object context) {
        return context instanceof OperationData ? taggedLogger(type, (OperationData) context) : Logger.getLogger(type);
    }

    public void setOperationData(OperationData data) {
        setData(data);
    }

    public void attachOperationData(OperationData data) {
        setData(data);
    }

    /** Keeps the challenge of a challenge reply before the operation handles it. */
    @Override
    public int handleResponse2(BleResponse response) {
        if (response instanceof ChallengeResponse2) {
            challenge = ((ChallengeResponse2) response).getChallenge();
        }
        return super.handleResponse2(response);
    }

    /** The last challenge the device sent, or null before the first one. */
    public byte[] getChallenge() {
        return challenge;
    }

    /** A fresh random 32-byte nonce. */
    public byte[] getNonce() {
        byte[] nonce = new byte[32];
        RANDOM.nextBytes(nonce);
        return nonce;
    }
}
