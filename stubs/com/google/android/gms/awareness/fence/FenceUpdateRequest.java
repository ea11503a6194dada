// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.FenceUpdateRequest; not served).
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fences to add and remove, in the order given.
 */
public final class FenceUpdateRequest {

    private final List<Operation> operations;

    private FenceUpdateRequest(List<Operation> operations) {
        this.operations = Collections.unmodifiableList(operations);
    }

    public List<Operation> getOperations() {
        return operations;
    }

    /** Adds a fence (fence set) or removes one by key (fence null). */
    public static final class Operation {
        public final String key;
        public final AwarenessFence fence;
        public final PendingIntent pendingIntent;

        Operation(String key, AwarenessFence fence, PendingIntent pendingIntent) {
            this.key = key;
            this.fence = fence;
            this.pendingIntent = pendingIntent;
        }
    }

    public static final class Builder {

        private final List<Operation> operations = new ArrayList<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            operations.add(new Operation(fenceKey, fence, pendingIntent));
            return this;
        }

        public Builder removeFence(String fenceKey) {
            operations.add(new Operation(fenceKey, null, null));
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(new ArrayList<>(operations));
        }
    }
}
