// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAAuthenticationToken; not served).
package com.samsung.android.sdk.accessory;

/**
 * What a peer agent authenticated with: the type (1548 certificate key, 1547 none) and the key.
 */
public class SAAuthenticationToken {

    public static final int AUTHENTICATION_TYPE_NONE = 1547;
    public static final int AUTHENTICATION_TYPE_CERTIFICATE_X509 = 1548;

    private final int authenticationType;
    private final byte[] key;

    public SAAuthenticationToken(int authenticationType, byte[] key) {
        this.authenticationType = authenticationType;
        this.key = key;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public byte[] getKey() {
        return key;
    }
}
