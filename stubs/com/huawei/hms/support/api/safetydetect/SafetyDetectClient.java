// Stand-in for Huawei Safety Detect's com.huawei.hms.support.api.safetydetect.SafetyDetectClient (not served).
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityRequest;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;

/**
 * Safety Detect needs HMS Core, which this machine does not have: every check fails with
 * HMS_CORE_NOT_INSTALLED, so no integrity result is ever given.
 */
public class SafetyDetectClient {

    SafetyDetectClient() {
    }

    public Task<SysIntegrityResp> sysIntegrity(SysIntegrityRequest request) {
        return Task.forException(new ApiException(new Status(SafetyDetectStatusCodes.HMS_CORE_NOT_INSTALLED, "HMS Core is not installed")));
    }
}
