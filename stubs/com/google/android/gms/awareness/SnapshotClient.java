// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.SnapshotClient; not served).
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Snapshots of the user's context. No awareness service runs here, so a snapshot fails with
 * API_NOT_CONNECTED, as it does on a device without the service.
 */
public class SnapshotClient {

    SnapshotClient(Context context) {
    }

    public Task<DetectedActivityResponse> getDetectedActivity() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Awareness API is not available")));
    }
}
