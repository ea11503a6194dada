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
}
