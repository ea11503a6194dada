// Stand-in for Huawei Safety Detect's com.huawei.hms.support.api.safetydetect.SafetyDetectStatusCodes (not served).
package com.huawei.hms.support.api.safetydetect;

/**
 * Status codes of Safety Detect calls and their names.
 */
public final class SafetyDetectStatusCodes {

    public static final int SUCCESS = 0;
    public static final int HMS_CORE_NOT_INSTALLED = 907135000;

    private SafetyDetectStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case HMS_CORE_NOT_INSTALLED:
                return "HMS_CORE_NOT_INSTALLED";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
