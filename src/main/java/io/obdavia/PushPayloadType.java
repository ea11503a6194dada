package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;

/**
 * Keeps the push token and the app id in step with the server over the socket; the host hands one
 * out through BootstrapHost.ResultCallback.
 */
public interface PushPayloadType {
    void syncPushId(ApiEventListener apiEventListener);

    void onUnauthorized(ApiEventListener apiEventListener);

    void onAppIdResponse(SocketEvent resp);

    void onPushTokenRefreshed(String newToken);
}
