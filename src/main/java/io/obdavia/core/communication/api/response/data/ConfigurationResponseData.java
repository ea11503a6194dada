/*
 * Wraps a DeviceConfiguration and a DeviceState alongside a name and a server state. Most getters
 * forward to config or state, so they throw NullPointerException when that object is null.
 */
package io.obdavia.core.communication.api.response.data;

public class ConfigurationResponseData {
    public static final int STATE_ONLINE = 0;

    private DeviceConfiguration config;
    private String name;
    private int serverState;
    private DeviceState state;

    public float getLatitude() {
        return this.config.getLatitude();
    }

    public float getLongitude() {
        return this.config.getLongitude();
    }

    /**
     * Returns the configuration's name, not this class's own name field, which only toString
     * reads.
     */
    public String getName() {
        return this.config.getName();
    }

    public int getServerState() {
        return this.serverState;
    }

    /**
     * Unboxes DeviceConfiguration's Integer timezoneId, so a null id throws NullPointerException
     * here.
     */
    public int getTimezoneId() {
        return this.config.getTimezoneId();
    }

    public int getTimezoneOffset() {
        return this.config.getTimezoneOffset();
    }

    /**
     * Reads the trigger from the nested DeviceState; mode and state have no getter.
     */
    public int getStateTrigger() {
        return this.state.getTrigger();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "name='" + name + '\'' +
                ", state=" + state +
                ", serverState=" + serverState +
                '}';
    }
}
