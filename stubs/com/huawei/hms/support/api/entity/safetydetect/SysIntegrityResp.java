// Stand-in for Huawei Safety Detect's com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp (not served).
package com.huawei.hms.support.api.entity.safetydetect;

/**
 * The answer of a system-integrity check: the signed JWS result.
 */
public class SysIntegrityResp {

    private final String result;

    public SysIntegrityResp(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
