// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.mock.MockMonitor; not served).
package com.huawei.hms.kit.awareness.barrier.internal.mock;

import com.huawei.hms.kit.awareness.barrier.internal.monitor.Monitor;

/**
 * The monitor of the mock barrier: it watches nothing.
 */
final class MockMonitor implements Monitor {

    private static final MockMonitor INSTANCE = new MockMonitor();

    private MockMonitor() {
    }

    static Monitor get() {
        return INSTANCE;
    }

    @Override
    public boolean isMonitoring() {
        return false;
    }
}
