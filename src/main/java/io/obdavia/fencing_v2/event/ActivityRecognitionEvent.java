/*
 * Holds one activity-recognition transition (activity type, enter or exit, a derived moving flag
 * and a timestamp) and carries it across Android parcels. Both factories copy the two type codes
 * and derive the moving flag through computeMoving, so the flag matches the codes unless setMoving
 * later overwrites it. Neither factory sets the timestamp, so it stays 0 until setTimestamp is
 * called. writeToParcel and the Parcel constructor use the same field order, and CREATOR relies on
 * that order to rebuild the event.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ActivityNames;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.ActivityTransition;
import org.xms.g.location.ActivityTransitionEvent;
import org.xms.g.location.DetectedActivity;

public class ActivityRecognitionEvent implements Parcelable {
    public static final Logger logger = TaggedLogger.getLogger(ActivityRecognitionEvent.class, "fencing");
    /**
     * Parceled last; stays 0 for events built by create or fromTransitionEvent unless setTimestamp
     * is called.
     */
    public long timestamp;

    public int transitionType;
    public int activityType;
    /**
     * Derived from activityType and transitionType by the factories; setMoving can change it
     * without touching either code.
     */
    public boolean moving;

    public static ActivityRecognitionEvent create(int transitionType, int activityType) {
        ActivityRecognitionEvent activityRecognitionEvent = new ActivityRecognitionEvent();
        activityRecognitionEvent.setTransitionType(transitionType);
        activityRecognitionEvent.setActivityType(activityType);
        activityRecognitionEvent.setMoving(computeMoving(activityType, transitionType));
        return activityRecognitionEvent;
    }

    public static ActivityRecognitionEvent fromTransitionEvent(ActivityTransitionEvent event) {
        ActivityRecognitionEvent activityRecognitionEvent = new ActivityRecognitionEvent();
        activityRecognitionEvent.setTransitionType(event.getTransitionType());
        activityRecognitionEvent.setActivityType(event.getActivityType());
        activityRecognitionEvent.setMoving(computeMoving(event.getActivityType(), event.getTransitionType()));
        return activityRecognitionEvent;
    }

    /**
     * Entering vehicle, bicycle, on-foot, walking or running yields true, and leaving any of them
     * yields false. STILL is inverted: leaving STILL yields true and entering it yields false. For
     * example, (STILL, exit) returns true, while (RUNNING, exit) returns false.
     */
    public static boolean computeMoving(int activityType, int transitionType) {
        if (activityType == DetectedActivity.getIN_VEHICLE() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return true;
        } else if (activityType == DetectedActivity.getIN_VEHICLE() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return false;
        } else if (activityType == DetectedActivity.getON_BICYCLE() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return true;
        } else if (activityType == DetectedActivity.getON_BICYCLE() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return false;
        } else if (activityType == DetectedActivity.getON_FOOT() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return true;
        } else if (activityType == DetectedActivity.getON_FOOT() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return false;
        } else if (activityType == DetectedActivity.getWALKING() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return true;
        } else if (activityType == DetectedActivity.getWALKING() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return false;
        } else if (activityType == DetectedActivity.getRUNNING() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return true;
        } else if (activityType == DetectedActivity.getRUNNING() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return false;
        } else if (activityType == DetectedActivity.getSTILL() && transitionType == ActivityTransition.getACTIVITY_TRANSITION_ENTER()) {
            return false;
        } else if (activityType == DetectedActivity.getSTILL() && transitionType == ActivityTransition .getACTIVITY_TRANSITION_EXIT()) {
            return true;
        }
        // Reached for any activity type outside the seven listed, or any transition code other
        // than enter and exit, so unknown input counts as not moving.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    @Override
    public String toString() {
        // Type codes are printed through the ActivityNames lookups rather than as raw ints; the
        // timestamp is left out.
        return getClass().getSimpleName() + "{activityType=" + ActivityNames.activityTypeName(activityType)
                + ", transitionType=" + ActivityNames.transitionTypeName(transitionType)
                + ", isMoving=" + moving + "}";
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ActivityRecognitionEvent() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(activityType);
        out.writeInt(transitionType);
        // The boolean is written as 1 or 0, and the Parcel constructor treats only 1 as true.
        out.writeInt(moving ? 1 : 0);
        out.writeLong(timestamp);
    }

    public static final Creator<ActivityRecognitionEvent> CREATOR = new Creator<ActivityRecognitionEvent>() {
        @Override
        public ActivityRecognitionEvent createFromParcel(Parcel in) {
            return new ActivityRecognitionEvent(in);
        }

        @Override
        public ActivityRecognitionEvent[] newArray(int size) {
            return new ActivityRecognitionEvent[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote: activity, transition, moving, timestamp.
     * Changing one side without the other shifts every later field.
     */
    public ActivityRecognitionEvent(Parcel in) {
        activityType = in.readInt();
        transitionType = in.readInt();
        moving = in.readInt() == 1;
        timestamp = in.readLong();
    }

}
