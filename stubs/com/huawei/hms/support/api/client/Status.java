// Stand-in for Huawei Mobile Services' com.huawei.hms.support.api.client.Status (not served).
package com.huawei.hms.support.api.client;

/**
 * The status of an HMS call: a code (0 success) and a message.
 */
public class Status {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
