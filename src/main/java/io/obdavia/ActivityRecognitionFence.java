/*
 * Requests a one-shot detected-activity snapshot from the Google Awareness API and passes the
 * outcome to an optional listener. requestDetectedActivity starts the asynchronous call. Its
 * success callback maps the probable activities and passes them on. Its failure callback, or any
 * exception thrown while reading or mapping the response, reports onDetectionFailed instead. Every
 * listener call is guarded against a null listener.
 */
package io.obdavia;

import android.content.Context;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ActivityRecognitionFence {

    public static final Logger LOGGER = TaggedLogger.getLogger(ActivityRecognitionFence.class, "fencing");


    public final ActivityDetectionListener listener;
    public Context context;

    public ActivityRecognitionFence(Context context, ActivityDetectionListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The catch covers any exception from getActivityRecognitionResult, the mapper or the
     * listener. A listener that throws inside onActivitiesDetected therefore also receives
     * onDetectionFailed.
     */
    public final void onActivityDetected(DetectedActivityResponse response) {
        try {
            if (listener != null) {
                listener.onActivitiesDetected(ActivityMapper.map(response.getActivityRecognitionResult().getProbableActivities()));
            }
        }
        catch (Exception e) {
            LOGGER.warn("failed to recognize activity", e);
            if (listener != null) {
                listener.onDetectionFailed();
            }
        }
    }

    public final void onActivityDetectionFailed(Exception e) {
        LOGGER.error("requesting activity detection was not successful, result = "+e.toString());
        if (listener != null) {
            listener.onDetectionFailed();
        }
    }

    public void requestDetectedActivity() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("requesting detected activity");
        }
        Awareness.getSnapshotClient(context).getDetectedActivity()
            .addOnSuccessListener(response -> onActivityDetected(response))
            .addOnFailureListener(e -> onActivityDetectionFailed(e));
    }
}
