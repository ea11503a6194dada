/*
 * Turns activity recognition codes into text for display: activityTypeName() maps the detected
 * activity types and transitionTypeName() the enter and exit transitions. The six other methods
 * only forward to one of these two, so each gives the same text as its base method for the same
 * code.
 */
package io.obdavia;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;

/**
 * Readable names of the activity recognition codes (detected activity types and transition
 * types) for logs and the debug list; an unknown code shows as its number.
 */
public final class ActivityNames {

    private ActivityNames() {
    }

    public static String activityTypeName(final int activityType) {
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE:
                return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE:
                return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT:
                return "ON_FOOT";
            case DetectedActivity.STILL:
                return "STILL";
            // DetectedActivity.UNKNOWN is a listed type and gets a name; only codes outside this
            // switch fall through to the number.
            case DetectedActivity.UNKNOWN:
                return "UNKNOWN";
            case DetectedActivity.TILTING:
                return "TILTING";
            case DetectedActivity.WALKING:
                return "WALKING";
            case DetectedActivity.RUNNING:
                return "RUNNING";
            // A code outside the listed constants, such as -1, comes back as its decimal text "-1"
            // instead of failing.
            default:
                return String.valueOf(activityType);
        }
    }

    public static String transitionTypeName(final int transitionType) {
        switch (transitionType) {
            case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                return "ENTER";
            case ActivityTransition.ACTIVITY_TRANSITION_EXIT:
                return "EXIT";
            default:
                // Transition types other than enter and exit come back as their number, just as in
                // activityTypeName().
                return String.valueOf(transitionType);
        }
    }

    /**
     * getActivityName, stateName and describeState each return activityTypeName() of the same code
     * and add nothing to it.
     */
    public static String getActivityName(final int activityType) {
        return activityTypeName(activityType);
    }

    public static String getTransitionName(final int transitionType) {
        return transitionTypeName(transitionType);
    }

    public static String stateName(final int activityType) {
        return activityTypeName(activityType);
    }

    public static String transitionName(final int transitionType) {
        return transitionTypeName(transitionType);
    }

    public static String describeState(final int activityType) {
        return activityTypeName(activityType);
    }

    public static String describeTransition(final int transitionType) {
        return transitionTypeName(transitionType);
    }
}
