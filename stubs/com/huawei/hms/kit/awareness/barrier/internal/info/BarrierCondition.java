// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.info.BarrierCondition; not served).
package com.huawei.hms.kit.awareness.barrier.internal.info;

import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;

/**
 * The observed state of one kind of context (location, time, weather, beacons) that barriers are
 * evaluated against.
 */
public abstract class BarrierCondition {

    public abstract boolean isValid();

    public abstract BarrierType getType();
}
