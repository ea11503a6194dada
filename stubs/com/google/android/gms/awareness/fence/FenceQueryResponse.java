// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.FenceQueryResponse; not served).
package com.google.android.gms.awareness.fence;

/**
 * The answer to a fence query.
 */
public class FenceQueryResponse {

    private final FenceStateMap fenceStateMap;

    public FenceQueryResponse(FenceStateMap fenceStateMap) {
        this.fenceStateMap = fenceStateMap;
    }

    public FenceStateMap getFenceStateMap() {
        return fenceStateMap;
    }
}
