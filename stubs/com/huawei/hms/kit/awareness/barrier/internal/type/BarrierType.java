// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType; not served).
package com.huawei.hms.kit.awareness.barrier.internal.type;

/**
 * The kinds of context a barrier watches.
 */
public enum BarrierType {
    BEACON,
    BEHAVIOR,
    LOCATION,
    TIME,
    WEATHER
}
