/*
 * Collects analytics event fields as string key-value pairs in an insertion-ordered map. Each
 * setter stores one fixed key, overwrites any earlier value for it, and returns this so calls can
 * be chained. build() hands back the builder's own map rather than a copy, so setters called
 * afterwards still change what the caller holds. recordCallTime stamps a monotonic start time in
 * fields and a wall-clock call time in the map.
 */
package io.obdavia;

import java.util.LinkedHashMap;

public abstract class AnalyticsEventBuilder implements EventParamsBuilder {
    public long callTimeNanos;
    public int priority = 6;
    public LinkedHashMap<String, String> params = new LinkedHashMap<>();
    public long startTimeNanos;

    @Override
    public LinkedHashMap<String, String> build() {
        return this.params;
    }

    public AnalyticsEventBuilder recordCallTime() {
        // nanoTime is monotonic, so it suits measuring elapsed time from this point; both fields
        // start at the same instant.
        this.callTimeNanos = System.nanoTime();
        this.startTimeNanos = this.callTimeNanos;
        // The map receives wall-clock milliseconds as a decimal string; the nanosecond fields stay
        // out of the map.
        this.params.put("callTime", String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public AnalyticsEventBuilder setApiName(String str) {
        this.params.put("apiName", str);
        return this;
    }

    public AnalyticsEventBuilder setAppId(String str) {
        this.params.put("appId", str);
        return this;
    }

    public AnalyticsEventBuilder setErrorMessage(String str) {
        this.params.put("errorMsg", str);
        return this;
    }

    public AnalyticsEventBuilder setPackageName(String str) {
        this.params.put("packageName", str);
        return this;
    }

    public AnalyticsEventBuilder setStatusCode(int i) {
        // The code is stored as decimal text, for example 404 becomes "404".
        this.params.put("statusCode", String.valueOf(i));
        return this;
    }

    public AnalyticsEventBuilder setVersion(String str) {
        this.params.put("version", str);
        return this;
    }
}
