package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Holds a token and returns it; the communication endpoint is its only injected member.
 */
public class TokenHolder {
    public CommunicationServiceEndpoint communicationEndpoint;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
