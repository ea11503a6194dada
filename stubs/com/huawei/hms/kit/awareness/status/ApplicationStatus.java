// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.ApplicationStatus; not served).
package com.huawei.hms.kit.awareness.status;

/**
 * The running state of an application.
 */
public interface ApplicationStatus {

    int RUNNING = 1;
    int SILENT = 2;
    int UNKNOWN = -1;

    int getStatus();
}
