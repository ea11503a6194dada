/*
 * Holds no data of its own beyond what SocketEvent parses.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

public class PushNukisResponse extends SocketEvent {

    public PushNukisResponse() {
    }

}
