// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.snapshot.DetectedActivityResponse; not served).
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.location.ActivityRecognitionResult;

/**
 * The detected activity of a snapshot.
 */
public class DetectedActivityResponse {

    private final ActivityRecognitionResult result;

    public DetectedActivityResponse(ActivityRecognitionResult result) {
        this.result = result;
    }

    public ActivityRecognitionResult getActivityRecognitionResult() {
        return result;
    }
}
