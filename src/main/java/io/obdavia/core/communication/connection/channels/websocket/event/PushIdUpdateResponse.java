/*
 * Carries nothing beyond the SocketEvent base; only its type sets it apart.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

public class PushIdUpdateResponse extends SocketEvent {

    public PushIdUpdateResponse() {
    }

}
