// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.DarkModeStatus; not served).
package com.huawei.hms.kit.awareness.status;

/**
 * Whether the system dark mode is on.
 */
public interface DarkModeStatus {

    boolean isDarkModeOn();
}
