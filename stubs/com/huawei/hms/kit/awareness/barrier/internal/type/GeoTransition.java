// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.type.GeoTransition; not served).
package com.huawei.hms.kit.awareness.barrier.internal.type;

/**
 * How a location barrier relates to its circle: entering it, exiting it, or staying in it.
 */
public enum GeoTransition {
    ENTERING,
    EXITING,
    IN
}
