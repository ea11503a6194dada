// Stand-in for Huawei Location Kit's lite SDK (com.huawei.location.lite.common.report.ReportBuilder; not served).
package com.huawei.location.lite.common.report;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one usage report of a location API call; the cost time is measured from the call time.
 */
public class ReportBuilder {

    private final Map<String, String> fields = new LinkedHashMap<>();
    private long callTime = SystemClock.elapsedRealtime();

    public ReportBuilder setApiName(String apiName) {
        fields.put("apiName", apiName);
        return this;
    }

    public ReportBuilder setTransactionID(String transactionId) {
        fields.put("transId", transactionId);
        return this;
    }

    public ReportBuilder setPackage(String packageName) {
        fields.put("package", packageName);
        return this;
    }

    public ReportBuilder setCpAppVersion(String version) {
        fields.put("cpAppVersion", version);
        return this;
    }

    public ReportBuilder setResult(String result) {
        fields.put("result", result);
        return this;
    }

    public ReportBuilder setErrorCode(String errorCode) {
        fields.put("errorCode", errorCode);
        return this;
    }

    public ReportBuilder setCallTime() {
        callTime = SystemClock.elapsedRealtime();
        fields.put("callTime", String.valueOf(callTime));
        return this;
    }

    public ReportBuilder setCostTime() {
        fields.put("costTime", String.valueOf(SystemClock.elapsedRealtime() - callTime));
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(fields);
    }
}
