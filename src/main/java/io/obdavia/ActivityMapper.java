package io.obdavia;

import com.google.android.gms.location.DetectedActivity;

import java.util.List;

/**
 * Turns the probable activities of a detection into the dispatcher's activity event: 1 when the
 * most probable activity is a movement, 2 when the phone is still or only tilted, 0 when nothing
 * (or only an unknown activity) was detected.
 */
public final class ActivityMapper {

    public static final int UNKNOWN = 0;
    public static final int MOVING = 1;
    public static final int NOT_MOVING = 2;

    private ActivityMapper() {
    }

    public static int map(List<DetectedActivity> probableActivities) {
        DetectedActivity mostProbable = null;
        if (probableActivities != null) {
            for (DetectedActivity activity : probableActivities) {
                if (mostProbable == null || activity.getConfidence() > mostProbable.getConfidence()) {
                    mostProbable = activity;
                }
            }
        }
        if (mostProbable == null) {
            return UNKNOWN;
        }
        switch (mostProbable.getType()) {
            case DetectedActivity.IN_VEHICLE:
            case DetectedActivity.ON_BICYCLE:
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
            case DetectedActivity.RUNNING:
                return MOVING;
            case DetectedActivity.STILL:
            case DetectedActivity.TILTING:
                return NOT_MOVING;
            default:
                return UNKNOWN;
        }
    }
}
