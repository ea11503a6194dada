/*
 * Holds mode, state and trigger codes. Only trigger has a getter, which
 * ConfigurationResponseData.getStateTrigger uses, while toString prints all three.
 */
package io.obdavia.core.communication.api.response.data;

public class DeviceState {
    private int mode;
    private int state;
    private int trigger;

    public int getTrigger() {
        return trigger;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "mode=" + mode +
                ", state=" + state +
                ", trigger=" + trigger +
                '}';
    }
}
