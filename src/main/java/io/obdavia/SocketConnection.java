package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SecuredEvent;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;

/**
 * The app's socket session with the server: sends the operations' messages and reports what the
 * socket delivers to its listener.
 */
public interface SocketConnection {

    /** Why the server closed the session. */
    enum DisconnectReason {
        UNAUTHORIZED,
        CONFLICT,
        UPGRADE_REQUIRED,
        WRITE
    }

    /** Hears the session's state and the events it receives, with the operation each belongs to. */
    interface SocketConnectionListener {
        void onSocketConnecting();

        /** Takes the app's own events (app id, bridge id, push id) off the socket; true when it consumed one. */
        boolean handleAppEvent(SocketEvent event);

        void onSocketConnected();

        void onSocketDisconnected();

        void onSocketClosed(DisconnectReason reason);

        void onSocketWriteFailed();

        void onSocketError(Operation operation, int code);

        void onSslFailure();

        void onDefaultEventReceived(Operation operation, SocketEvent event);

        void onSocketEventFailure(Operation operation, SecuredEvent event, int code);

        void onSecuredEventReceived(Operation operation, SecuredEvent event, BleResponse response);

        void onSecuredEventRejected(Operation operation, SecuredEvent event);

        void onKeyturnerEventReceived(Operation operation, SecuredEvent event);
    }

    void connect();

    void disconnect();

    boolean isConnected();

    void sendMessage(Operation operation, SocketMessage message);
}
