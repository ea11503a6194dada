/*
 * Adds a time-control entry and its id to the status code that BaseStatus receives in the
 * constructor; both are set separately, through public fields or setters.
 */
package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

/**
 * TimeControl status, which contains Entry
 */
public class TimeControlStatus extends BaseStatus {

    /**
     * Not derived from timeControlEntry; stays 0 until set.
     */
    public int entryId;
    public TimeControlEntry timeControlEntry;

    public TimeControlStatus(int status) {
        super(status);
    }

    public int getEntryId() {
        return entryId;
    }

    public TimeControlEntry getTimeControlEntry() {
        return timeControlEntry;
    }

    public void setEntryId(int timeControlEntryId) {
        this.entryId = timeControlEntryId;
    }

    public void setTimeControlEntry(TimeControlEntry timeControlEntry) {
        this.timeControlEntry = timeControlEntry;
    }
}
