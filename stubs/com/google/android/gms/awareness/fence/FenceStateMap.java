// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.FenceStateMap; not served).
package com.google.android.gms.awareness.fence;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The states of the queried fences by key.
 */
public class FenceStateMap {

    private final Map<String, FenceState> states;

    public FenceStateMap(Map<String, FenceState> states) {
        this.states = Collections.unmodifiableMap(states);
    }

}
