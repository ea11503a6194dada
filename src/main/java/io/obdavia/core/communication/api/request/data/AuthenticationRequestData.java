/*
 * Carries a smartlock id, an auth id and two byte arrays, nonce and secret, which are marked with
 * the Base64Conversion annotation; the no-argument constructor leaves both ids at 0 and both
 * arrays null.
 */
package io.obdavia.core.communication.api.request.data;

import io.obdavia.core.communication.api.adapter.Base64Conversion;

public class AuthenticationRequestData {
    private int smartlockId;
    private int authId;

    @Base64Conversion
    private byte[] nonce;

    @Base64Conversion
    private byte[] secret;

    public AuthenticationRequestData() {
    }

    public AuthenticationRequestData(int smartlockId, int authId, byte[] nonce, byte[] secret) {
        this.smartlockId = smartlockId;
        this.authId = authId;
        // Stores the caller's arrays by reference, so later changes the caller makes to them show
        // up in this object.
        this.nonce = nonce;
        this.secret = secret;
    }
}
