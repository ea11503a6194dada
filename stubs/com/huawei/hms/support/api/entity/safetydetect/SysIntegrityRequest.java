// Stand-in for Huawei Safety Detect's com.huawei.hms.support.api.entity.safetydetect.SysIntegrityRequest (not served).
package com.huawei.hms.support.api.entity.safetydetect;

/**
 * A system-integrity check request: app id, nonce and signing algorithm.
 */
public class SysIntegrityRequest {

    private String appId;
    private String nonce;
    private String alg;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }
}
