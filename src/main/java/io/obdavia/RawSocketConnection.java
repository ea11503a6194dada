package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web socket to the server (OkHttp's WebSocket over the certified client AppBootstrapper builds).
 * Messages go out as their JSON (SocketMessage.toJson, "name" = class name); incoming JSON is read into
 * the socket event class its "name" gives. A refused handshake reports unauthorized (401), conflict
 * (409) or upgrade required (426); any other failure asks the listener to retry after a pause. When the network
 * comes back, a connection that is wanted is opened again.
 */
public class RawSocketConnection {

    public static final Logger LOG = Logger.getLogger(RawSocketConnection.class);

    private static final String EVENT_PACKAGE = SocketEvent.class.getPackage().getName();
    private static final int NORMAL_CLOSURE = 1000;
    private static final long RETRY_DELAY_MS = 5000L;
    private static final ScheduledExecutorService RETRIES = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SocketRetry");
        thread.setDaemon(true);
        return thread;
    });

    /** What the connection reports to the session (SocketEventHandler). */
    public interface Listener {
        void onConnected();

        void onOperationReady();

        void onUpgradeRequired();

        void onWriteRequired();

        void onConnectionClosed();

        void onSocketEvent(SocketEvent event);

        void onSocketDisconnect(int statusCode);

        void onRetry();

        void onConflict();

        void onUnauthorized();
    }

    private final OkHttpClient client;
    private final ConnectivityMonitor connectivityMonitor;
    private Listener listener;
    private NetworkChangeSource.NetworkListener networkListener;
    private WebSocket webSocket;
    private volatile boolean connected;
    private volatile boolean wanted;

    public RawSocketConnection(OkHttpClient.Builder clientBuilder, ConnectivityMonitor connectivityMonitor) {
        this.client = clientBuilder.build();
        this.connectivityMonitor = connectivityMonitor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        wanted = true;
        if (webSocket != null) {
            return;
        }
        if (networkListener == null) {
            networkListener = new NetworkChangeSource.NetworkListener() {
                @Override
                public void onAvailable() {
                    if (wanted && !connected) {
                        reconnect();
                    }
                }

                @Override
                public void onLost() {
                    LOG.debug("network lost, socket waits for it to return");
                }
            };
            connectivityMonitor.register(networkListener);
        }
        String url = AppContext.getProvider().buildServerUri().build().toString();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new SocketListener());
    }

    public synchronized void reconnect() {
        closeSocket();
        connect();
    }

    public synchronized void disconnect() {
        wanted = false;
        closeSocket();
        if (networkListener != null) {
            connectivityMonitor.unregister(networkListener);
            networkListener = null;
        }
    }

    public void send(SocketMessage message) {
        WebSocket socket = webSocket;
        JSONObject json = message.toJson();
        if (socket == null || json == null || !socket.send(json.toString())) {
            LOG.warn("could not write " + message.getTypeName() + " to the socket");
            listener.onWriteRequired();
        }
    }

    private void closeSocket() {
        if (webSocket != null) {
            webSocket.close(NORMAL_CLOSURE, null);
            webSocket = null;
        }
        connected = false;
    }

    /** The event class named by the message, filled from its JSON; null for a name that is no event. */
    private static SocketEvent readEvent(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        try {
            Class<?> type = Class.forName(EVENT_PACKAGE + "." + json.getString("name"));
            SocketEvent event = (SocketEvent) type.getDeclaredConstructor().newInstance();
            event.parseJson(json);
            return event;
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOG.warn("unknown socket event " + json.optString("name"), e);
            return null;
        }
    }

    private final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            connected = true;
            listener.onConnected();
            listener.onOperationReady();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                SocketEvent event = readEvent(text);
                if (event == null) {
                    return;
                }
                if (event.getErrorCode() == SocketEvent.ERRORCODE_UPGRADE_REQUIRED) {
                    listener.onUpgradeRequired();
                } else {
                    listener.onSocketEvent(event);
                }
            } catch (JSONException e) {
                LOG.error("socket delivered no JSON: " + text, e);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (RawSocketConnection.this) {
                if (webSocket != null && webSocket != socket) {
                    return;
                }
                webSocket = null;
            }
            connected = false;
            listener.onSocketDisconnect(code);
            listener.onConnectionClosed();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            connected = false;
            synchronized (RawSocketConnection.this) {
                if (webSocket == socket) {
                    webSocket = null;
                }
            }
            int status = response != null ? response.code() : 0;
            if (status == 401) {
                listener.onUnauthorized();
            } else if (status == 409) {
                listener.onConflict();
            } else if (status == 426) {
                listener.onUpgradeRequired();
            } else {
                LOG.warn("socket failed, retrying in " + RETRY_DELAY_MS + " ms", t);
                RETRIES.schedule(() -> {
                    if (wanted) {
                        listener.onRetry();
                    }
                }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }
}
