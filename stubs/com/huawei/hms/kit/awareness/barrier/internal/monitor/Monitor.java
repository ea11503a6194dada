// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.monitor.Monitor; not served).
package com.huawei.hms.kit.awareness.barrier.internal.monitor;

/**
 * What watches a barrier's source of context.
 */
public interface Monitor {

    boolean isMonitoring();
}
