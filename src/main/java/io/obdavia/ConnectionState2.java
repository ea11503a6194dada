/*
 * Lists the connection states and answers two membership questions about them.
 */
package io.obdavia;

import java.util.EnumSet;

public enum ConnectionState2 {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTED_RECONNECT,
    CONNECTING_RECONNECT;

    /**
     * Holds every state except DISCONNECTED and CONNECTING, so both reconnect states count.
     */
    private static final EnumSet<ConnectionState2> CONNECTED_OR_RECONNECT = EnumSet.of(CONNECTED, DISCONNECTED_RECONNECT, CONNECTING_RECONNECT);

    public boolean isConnected() {
        return this == CONNECTED;
    }

    public boolean isConnectedOrReconnect() {
        return CONNECTED_OR_RECONNECT.contains(this);
    }
}
