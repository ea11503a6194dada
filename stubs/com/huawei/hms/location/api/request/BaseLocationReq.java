// Stand-in for Huawei Location Kit's com.huawei.hms.location.api.request.BaseLocationReq (not served).
package com.huawei.hms.location.api.request;

/**
 * The caller's side of a location request: its transaction id and package.
 */
public class BaseLocationReq {

    private String locTransactionId;
    private String packageName;

    public String getLocTransactionId() {
        return locTransactionId;
    }

    public void setLocTransactionId(String locTransactionId) {
        this.locTransactionId = locTransactionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
