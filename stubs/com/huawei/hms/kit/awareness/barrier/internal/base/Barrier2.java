// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.base.Barrier2; not served).
package com.huawei.hms.kit.awareness.barrier.internal.base;

import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.barrier.internal.monitor.Monitor;
import com.huawei.hms.kit.awareness.common.Payload;

import java.util.Collection;

/**
 * A registered barrier as the awareness engine runs it.
 */
public interface Barrier2 {

    void setState(int state);

    int getState();

    String getLabel();

    String getType();

    BarrierConfig getConfig();

    int getCode();

    Payload getPayload();

    Monitor getMonitor();

    void reset();

    boolean isActive();

    boolean isReady();

    Collection<Integer> getCodes();

    String getKey();

    String getDescription();

    long getTimestamp();

    void onStatusChanged(BarrierStatus status);

    int getLevel(BarrierConfig config);

    void attach(BarrierConfig config);

    void attachAt(BarrierConfig config, int index);

    boolean isEnabled();
}
