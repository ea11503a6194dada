// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.BeaconFence; not served).
package com.google.android.gms.awareness.fence;

import com.google.android.gms.awareness.state.BeaconState;

import java.util.Arrays;
import java.util.Collection;

/**
 * Fences on nearby beacons of the given types.
 */
public final class BeaconFence {

    private BeaconFence() {
    }

    public static AwarenessFence found(Collection<BeaconState.TypeFilter> filters) {
        // Only records the filters as text in a fence that nothing here evaluates; the Awareness
        // API's beacon fences are watched by Play services.
        return new AwarenessFence.Simple("beacon.found", filters.toString());
    }

    public static AwarenessFence found(BeaconState.TypeFilter... filters) {
        return found(Arrays.asList(filters));
    }

    public static AwarenessFence lost(Collection<BeaconState.TypeFilter> filters) {
        return new AwarenessFence.Simple("beacon.lost", filters.toString());
    }

    public static AwarenessFence lost(BeaconState.TypeFilter... filters) {
        return lost(Arrays.asList(filters));
    }

    public static AwarenessFence near(Collection<BeaconState.TypeFilter> filters) {
        return new AwarenessFence.Simple("beacon.near", filters.toString());
    }

    public static AwarenessFence near(BeaconState.TypeFilter... filters) {
        return near(Arrays.asList(filters));
    }
}
