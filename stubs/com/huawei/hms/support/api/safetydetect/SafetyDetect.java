// Stand-in for Huawei Safety Detect's com.huawei.hms.support.api.safetydetect.SafetyDetect (not served).
package com.huawei.hms.support.api.safetydetect;

import android.content.Context;

/**
 * Entry point of the Safety Detect client.
 */
public final class SafetyDetect {

    private SafetyDetect() {
    }

    public static SafetyDetectClient getClient(Context context) {
        return new SafetyDetectClient();
    }
}
