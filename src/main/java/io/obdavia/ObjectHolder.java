package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Holds one value and returns it; the communication endpoint is its only injected member.
 */
public class ObjectHolder {
    public CommunicationServiceEndpoint communicationEndpoint;
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
