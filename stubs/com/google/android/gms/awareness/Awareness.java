// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.Awareness; not served).
package com.google.android.gms.awareness;

import android.content.Context;

/**
 * Entry point of the awareness clients.
 */
public final class Awareness {

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient(context.getApplicationContext());
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient(context.getApplicationContext());
    }
}
