// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.FenceClient; not served).
package com.google.android.gms.awareness;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the registered fences of this process, as the awareness service would: updates add and remove
 * them. No awareness service runs here to evaluate them, so no fence ever fires its PendingIntent.
 */
public class FenceClient {

    private static final Map<String, Registration> FENCES = new LinkedHashMap<>();

    FenceClient(Context context) {
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        synchronized (FENCES) {
            for (FenceUpdateRequest.Operation op : request.getOperations()) {
                if (op.fence != null) {
                    FENCES.put(op.key, new Registration(op.fence, op.pendingIntent));
                } else {
                    FENCES.remove(op.key);
                }
            }
        }
        return Tasks.forResult(null);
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
