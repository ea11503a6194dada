// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.FenceClient; not served).
package com.google.android.gms.awareness;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the registered fences of this process, as the awareness service would: updates add and remove
 * them, queries answer from what is registered. No awareness service runs here to evaluate them, so each
 * fence stays in the UNKNOWN state.
 */
public class FenceClient {

    private static final Map<String, Registration> FENCES = new LinkedHashMap<>();

    private final Context context;

    FenceClient(Context context) {
        this.context = context;
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        synchronized (FENCES) {
            for (FenceUpdateRequest.Operation op : request.getOperations()) {
                if (op.fence != null) {
                    FENCES.put(op.key, new Registration(op.fence, op.pendingIntent));
                } else if (op.key != null) {
                    FENCES.remove(op.key);
                } else {
                    FENCES.values().removeIf(it -> op.pendingIntent.equals(it.pendingIntent));
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<FenceQueryResponse> queryFences(FenceQueryRequest request) {
        Map<String, FenceState> states = new LinkedHashMap<>();
        synchronized (FENCES) {
            for (String key : FENCES.keySet()) {
                if (request.getFenceKeys() == null || request.getFenceKeys().contains(key)) {
                    states.put(key, new FenceState(key, FenceState.UNKNOWN, FenceState.UNKNOWN, 0L));
                }
            }
        }
        return Tasks.forResult(new FenceQueryResponse(new FenceStateMap(states)));
    }

    private static final class Registration {
        final AwarenessFence fence;
        final PendingIntent pendingIntent;

        Registration(AwarenessFence fence, PendingIntent pendingIntent) {
            this.fence = fence;
            this.pendingIntent = pendingIntent;
        }
    }
}
