package io.obdavia;

/**
 * A row of the fencing database's FenceStateEvent table: one change of a device's fence state,
 * what triggered it and where the phone was.
 */
public class FenceStateEvent {

    public long id;
    public int nukiId;
    public int prevFenceState;
    public int newFenceState;
    public int eventTrigger;
    public double eventLocationLat;
    public double eventLocationLon;
    public double eventLocationAcc;
    public long eventTimestamp;

    public long getId() {
        return id;
    }

    public int getNukiId() {
        return nukiId;
    }

    public int getPrevFenceState() {
        return prevFenceState;
    }

    public int getNewFenceState() {
        return newFenceState;
    }

    public int getEventTrigger() {
        return eventTrigger;
    }

    public double getEventLocationLat() {
        return eventLocationLat;
    }

    public double getEventLocationLon() {
        return eventLocationLon;
    }

    public double getEventLocationAcc() {
        return eventLocationAcc;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }
}
