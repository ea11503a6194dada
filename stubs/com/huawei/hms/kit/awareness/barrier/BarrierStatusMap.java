// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BarrierStatusMap; not served).
package com.huawei.hms.kit.awareness.barrier;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The states of the queried barriers by label.
 */
public class BarrierStatusMap {

    private final Map<String, BarrierStatus> statuses;

    public BarrierStatusMap(Map<String, BarrierStatus> statuses) {
        this.statuses = Collections.unmodifiableMap(statuses);
    }

    public Set<String> getBarrierLabels() {
        return statuses.keySet();
    }

    public BarrierStatus getBarrierStatus(String label) {
        return statuses.get(label);
    }
}
