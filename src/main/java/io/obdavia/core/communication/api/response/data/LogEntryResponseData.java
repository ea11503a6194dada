/*
 * Describes one log entry: its id, the authId as a String, a name, action, trigger and state
 * codes, an auto-unlock flag and a DateTime marked DateTimeConversion. Each field has a getter,
 * and toString prints all of them.
 */
package io.obdavia.core.communication.api.response.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class LogEntryResponseData {
    private int action;
    /**
     * A String here, while AuthorizationResponseData keeps authId as an int.
     */
    private String authId;
    private boolean autoUnlock;

    @DateTimeConversion
    private DateTime date;

    private String id;
    private String name;
    /**
     * Plain int codes with no meanings defined in this class.
     */
    private int state;
    private int trigger;

    public int getAction() {
        return this.action;
    }

    public String getAuthId() {
        return this.authId;
    }

    public DateTime getDate() {
        return this.date;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getState() {
        return this.state;
    }

    public int getTrigger() {
        return this.trigger;
    }

    public boolean isAutoUnlock() {
        return this.autoUnlock;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id=" + id +
                ", authId='" + authId + '\'' +
                ", name='" + name + '\'' +
                ", action=" + action +
                ", trigger=" + trigger +
                ", state=" + state +
                ", autoUnlock=" + autoUnlock +
                ", date=" + date +
                '}';
    }
}
