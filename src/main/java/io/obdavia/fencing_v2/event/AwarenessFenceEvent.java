/*
 * Turns an awareness FenceState into a nuki id plus a numeric transition code, and parcels that
 * pair. fromFenceState splits the fence key: parseNukiId reads its first eight hex characters, and
 * parseTransitionType takes the rest. A switch then maps the three known suffixes to codes.
 * createTask turns the event into an EnterVerificationTask for that nuki id.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EnterVerificationTask;
import io.obdavia.FenceRepository;
import io.obdavia.GeofenceChecker;
import io.obdavia.NukiTask;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.awareness.fence.FenceState;

public class AwarenessFenceEvent implements Parcelable {
    public static final Logger logger = TaggedLogger.getLogger(AwarenessFenceEvent.class, "fencing");

    public int nukiId;
    public int transition;

    public static AwarenessFenceEvent fromFenceState(FenceState fenceState) {
        int nukiId = parseNukiId(fenceState);
        String transitionTypeString = parseTransitionType(fenceState);
        // Stays 0 when the suffix matches none of the cases, including the empty string returned
        // after a parse failure.
        int transitionType = 0;

        switch (transitionTypeString) {
            case "_bicycle_awareness_enter":
                transitionType = 102;
                break;
            case "_vehicle_awareness_enter":
                transitionType = 101;
                break;
            case "_walking_awareness_enter":
                transitionType = 103;
                break;
        }
        return new AwarenessFenceEvent(nukiId, transitionType);
    }

    // the fence key starts with the nuki id as 8 hex digits
    public static int parseNukiId(FenceState fenceState) {
        try {
            // Parsed as a long, so eight hex digits above 7fffffff still parse; the cast then
            // wraps them, so "ffffffff" becomes -1.
            return (int) Long.parseLong(fenceState.getFenceKey().substring(0, 8), 16);
        } catch (Exception e) {
            // Any exception, such as a key shorter than eight characters or non-hex digits, is
            // logged and yields 0 instead of propagating.
            logger.error("failed to get nuki id from awareness fence: " + e.getMessage(), e);
            return 0;
        }
    }

    // everything after the nuki id is the transition suffix
    public static String parseTransitionType(FenceState fenceState) {
        try {
            // For the key "0000002a_walking_awareness_enter" this returns
            // "_walking_awareness_enter". A key shorter than eight characters throws here and
            // yields "".
            return fenceState.getFenceKey().substring(8, fenceState.getFenceKey().length());
        } catch (Exception e) {
            logger.error("failed to get transition type from awareness fence: " + e.getMessage(), e);
            return "";
        }
    }

    public static NukiTask createTask(AwarenessFenceEvent awarenessFenceEvent, FenceRepository deviceRepository, GeofenceChecker geofenceChecker) {
        if (logger.isDebugEnabled()) {
            logger.debug("received awareness fence event to create task: " + awarenessFenceEvent);
        }

        // The transition code is not consulted: every awareness event becomes an enter
        // verification for its nuki id, with null as the second argument.
        return new EnterVerificationTask(awarenessFenceEvent.nukiId, null, deviceRepository, geofenceChecker);
    }

    /**
     * Reads nukiId and then transition, the same order writeToParcel writes them.
     */
    public AwarenessFenceEvent(Parcel in) {
        nukiId = in.readInt();
        transition = in.readInt();
    }

    public AwarenessFenceEvent(int nukiId, int transition) {
        this.nukiId = nukiId;
        this.transition = transition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(nukiId);
        out.writeInt(transition);
    }

    public static final Creator<AwarenessFenceEvent> CREATOR = new Creator<AwarenessFenceEvent>() {
        @Override
        public AwarenessFenceEvent createFromParcel(Parcel in) {
            return new AwarenessFenceEvent(in);
        }

        @Override
        public AwarenessFenceEvent[] newArray(int size) {
            return new AwarenessFenceEvent[size];
        }
    };

    public int getNukiId() {
        return nukiId;
    }

    public int getTransition() {
        return transition;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{nukiId=" + nukiId + ", transition=" + transition + "}";
    }

}
