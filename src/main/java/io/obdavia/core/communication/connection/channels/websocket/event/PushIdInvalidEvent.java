/*
 * Adds no fields to SocketEvent, so its class is its only content.
 */
package io.obdavia.core.communication.connection.channels.websocket.event;

public class PushIdInvalidEvent extends SocketEvent {

    public PushIdInvalidEvent() {
    }

}
