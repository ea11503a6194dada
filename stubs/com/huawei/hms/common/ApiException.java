// Stand-in for Huawei Mobile Services' com.huawei.hms.common.ApiException (not served).
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/**
 * A failed HMS call, carrying its Status.
 */
public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
