// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BeaconBarrier; not served).
package com.huawei.hms.kit.awareness.barrier;

import com.huawei.hms.kit.awareness.status.BeaconStatus;

import java.util.Arrays;
import java.util.Collection;

/**
 * Barriers on nearby beacons matching the filters.
 */
public final class BeaconBarrier {

    private BeaconBarrier() {
    }

    /**
     * The barrier keeps only the filters' toString text, unlike Awareness Kit, where the barrier
     * carries the filters themselves.
     */
    public static AwarenessBarrier discover(Collection<BeaconStatus.Filter> filters) {
        return new AwarenessBarrier.Simple("beacon.discover", filters.toString());
    }

    public static AwarenessBarrier discover(BeaconStatus.Filter... filters) {
        return discover(Arrays.asList(filters));
    }

    public static AwarenessBarrier missed(Collection<BeaconStatus.Filter> filters) {
        return new AwarenessBarrier.Simple("beacon.missed", filters.toString());
    }

    public static AwarenessBarrier missed(BeaconStatus.Filter... filters) {
        return missed(Arrays.asList(filters));
    }

    public static AwarenessBarrier keep(Collection<BeaconStatus.Filter> filters) {
        return new AwarenessBarrier.Simple("beacon.keep", filters.toString());
    }

    public static AwarenessBarrier keep(BeaconStatus.Filter... filters) {
        return keep(Arrays.asList(filters));
    }
}
