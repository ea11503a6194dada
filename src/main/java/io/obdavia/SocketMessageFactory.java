/*
 * Starts an operation and turns its first packet into a socket message, returning null when there
 * is no packet.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerRequest;
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;

public class SocketMessageFactory {

    public static SocketMessage createSocketMessage(Operation operation) {
        CommandPacket commandPacket = operation.start();
        if (commandPacket == null) {
            return null;
        }
        // Operations that are not SignedRequestContext return the packet's message unchanged, even
        // when it is null.
        if (!(operation instanceof SignedRequestContext)) {
            return commandPacket.getMessage();
        }
        if (commandPacket.getMessage() != null) {
            return commandPacket.getMessage();
        }
        // Without a BLE request the result is null; otherwise the request is wrapped with the id
        // from the SecureCommand data, the timeout and the device type cast to byte. Data of
        // another type fails the cast.
        return commandPacket.getBleRequest() != null ? new KeyturnerRequest(((SecureCommand) operation.getData()).getNukiId(), commandPacket.getBleRequest(), operation.getTimeout(), (byte) operation.getData().getDeviceType()) : null;
    }
}
