package io.obdavia;

/**
 * What a device answers when it has added an authorization: the new authorization's id and the
 * shared key for it.
 */
public class AuthCreatedResult {
    public final int authId;
    public final byte[] sharedKey;

    public AuthCreatedResult(int authId, byte[] sharedKey) {
        this.authId = authId;
        this.sharedKey = sharedKey;
    }

    public int authId() {
        return authId;
    }
}
