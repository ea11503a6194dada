// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BarrierQueryResponse; not served).
package com.huawei.hms.kit.awareness.barrier;

/**
 * The answer to a barrier query.
 */
public class BarrierQueryResponse {

    private final BarrierStatusMap barrierStatusMap;

    public BarrierQueryResponse(BarrierStatusMap barrierStatusMap) {
        this.barrierStatusMap = barrierStatusMap;
    }

    public BarrierStatusMap getBarrierStatusMap() {
        return barrierStatusMap;
    }
}
