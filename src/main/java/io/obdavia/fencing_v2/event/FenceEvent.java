/*
 * Base for geofence events tied to one nuki id and the location that triggered them. create
 * classifies a GeofencingEvent into an error, enter, awareness-exit or exit subclass. createTask
 * then maps each subclass to the NukiTask that verifies or reports it. Subclasses parcel through
 * writeFieldsToParcel and readFromParcel, which share the nuki-id-then-location order.
 */
package io.obdavia.fencing_v2.event;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ArExitVerificationTask;
import io.obdavia.FenceRepository;
import io.obdavia.EnterVerificationTask;
import io.obdavia.ErrorTask;
import io.obdavia.ExitFenceVerifier;
import io.obdavia.GeofenceChecker;
import io.obdavia.NukiTask;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.Geofence;
import org.xms.g.location.GeofencingEvent;

public abstract class FenceEvent implements Parcelable {
    public static final Logger logger = TaggedLogger.getLogger(FenceEvent.class, "fencing");

    public int nukiId;
    public Location location;

    public static FenceEvent create(GeofencingEvent geofencingEvent, int nukiId, boolean awarenessExit) {
        FenceEvent fenceEvent;

        // Errors are checked first, so an errored event is never classified by its transition. The
        // awarenessExit flag matters only for exits, so the awareness branch must come before the
        // plain exit branch.
        if (geofencingEvent.hasError()) {
            fenceEvent = new ErrorEvent(geofencingEvent.getErrorCode());
        } else if (geofencingEvent.getGeofenceTransition() == Geofence.getGEOFENCE_TRANSITION_ENTER()) {
            fenceEvent = new EnterEvent();
        } else if (geofencingEvent.getGeofenceTransition() == Geofence.getGEOFENCE_TRANSITION_EXIT() && awarenessExit) {
            fenceEvent = new AwarenessExitEvent();
        } else if (geofencingEvent.getGeofenceTransition() == Geofence.getGEOFENCE_TRANSITION_EXIT()) {
            fenceEvent = new ExitEvent();
        } else {
            // Any transition other than enter or exit, for example dwell, ends here with an
            // exception.
            throw new IllegalStateException("could not create fence event for nuki " + nukiId + " from geofence event: " + geofencingEvent);
        }
        // Applied to every subclass, including ErrorEvent, so error tasks also receive the nuki id
        // and triggering location.
        fenceEvent.setLocation(geofencingEvent.getTriggeringLocation());
        fenceEvent.setNukiId(nukiId);
        return fenceEvent;
    }

    public static NukiTask createTask(FenceEvent event, FenceRepository deviceRepository, GeofenceChecker geofenceChecker) {
        if (logger.isDebugEnabled()) {
            logger.debug("received fence event to create task: " + event);
        }

        // The four subclasses extend FenceEvent side by side, so at most one branch matches. Any
        // other subclass reaches the exception.
        if (event instanceof EnterEvent) {
            return new EnterVerificationTask((EnterEvent) event, deviceRepository, geofenceChecker);
        } else if (event instanceof ExitEvent) {
            return new ExitFenceVerifier((ExitEvent) event, deviceRepository, geofenceChecker);
        } else if (event instanceof AwarenessExitEvent) {
            return new ArExitVerificationTask((AwarenessExitEvent) event, deviceRepository);
        } else if (event instanceof ErrorEvent) {
            return new ErrorTask((ErrorEvent) event);
        } else {
            throw new IllegalStateException("unknown fence event: " + event);
        }
    }

    public Location getLocation() {
        return location;
    }

    public int getNukiId() {
        return nukiId;
    }

    /**
     * Must read in the order writeFieldsToParcel writes, nukiId and then location. The Location
     * class loader is passed so the parcelable can be recreated.
     */
    public void readFromParcel(Parcel in) {
        nukiId = in.readInt();
        location = in.readParcelable(Location.class.getClassLoader());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public void writeFieldsToParcel(Parcel out, int flags) {
        out.writeInt(nukiId);
        out.writeParcelable(location, 0);
    }

    @Override
    public String toString() {
        // Builds a new GeofenceChecker on each call just to format the location's accuracy and
        // age.
        return this.getClass().getSimpleName() + "{nukiId=" + nukiId + ", location=" + new GeofenceChecker().describeAccuracyAndAge(location) + "}";
    }

}
