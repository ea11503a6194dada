package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Where the communication channels (BLE, web socket, web API, MQTT) report what they receive:
 * results of operations, events, server messages and device status. ListenerDispatcher passes
 * them on to the result and event listeners.
 */
public interface DispatcherCallback {

    void onStart();

    void onStop();

    void onSocketEvent(SocketEvent event);

    void onResult(Result result);

    void onEvent(Event event);

    void onNotification(Event event);

    void onMessage(ApiResponse4 message);

    void onStatusEvent(int type, int status, BleResponse response);

    /** The server no longer accepts this app's version (the web socket says so). */
    void onUpgradeRequired();

    /** The account was taken over by another session (the web socket says so). */
    void onConflict();

    /** The transports report an operation's result by this name. */
    default void dispatchResult(Result result) {
        onResult(result);
    }
}
