// Stands in for the account server's web socket (wss, /v1/socket on its HTTPS port): the channel over
// which the app gets its app id, registers its devices, asks their payment state and has the server
// relay remote commands. It takes a connection only with a client certificate the server's CA issued.
package io.obdavia.hosts.server;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.X509TrustManager;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket's upgrade and its messages. Each message the app sends is JSON whose "name" is its
 * message class; the handler registered for that name answers with events (JSON whose "name" is the
 * app's event class). Handlers run on the socket's reader thread holding the state's lock; a message
 * nobody answers is logged and dropped.
 */
public final class SocketServer {

    /** Where the app opens the socket (R.string.KJ). */
    static final String PATH = "/v1/socket";

    /** Answers one message of the app. */
    public interface Handler {
        void answer(Session session, JSONObject message) throws JSONException;
    }

    /** One open socket: the app on the other end, as its address named it. */
    public static final class Session {
        private final AccountState state;
        private final HttpUrl url;
        private WebSocket socket;
        /** The app id this app goes by: the address's c, or the one AppIdRequest gave it. */
        int appId;

        Session(AccountState state, HttpUrl url) {
            this.state = state;
            this.url = url;
            String c = url.queryParameter("c");
            this.appId = c == null ? 0 : Integer.parseInt(c);
        }

        public AccountState state() {
            return state;
        }

        /** A parameter of the address the app opened (t push id, d installation id, clientVersion, os, c app id). */
        public String query(String name) {
            return url.queryParameter(name);
        }

        public void send(JSONObject event) {
            socket.send(event.toString());
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    static {
        registerConnection();
        SocketFirmware.register();
        SocketPayments.register();
        SocketInvitations.register();
        SocketDevices.register();
    }

    private SocketServer() {
    }

    static void register(String messageName, Handler handler) {
        HANDLERS.put(messageName, handler);
    }

    /** An event of the app's event class of that name, to be filled and sent. */
    static JSONObject event(String name) {
        try {
            return new JSONObject().put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The answer to the socket's upgrade request: taken only over TLS with a client certificate that
     * the server's CA issued (Attestation.issued); otherwise refused with 401, as the server refuses it.
     */
    static MockResponse upgrade(AccountState state, RecordedRequest request) {
        X509Certificate client = null;
        if (request.getHandshake() != null) {
            List<Certificate> peer = request.getHandshake().peerCertificates();
            if (!peer.isEmpty() && peer.get(0) instanceof X509Certificate) {
                client = (X509Certificate) peer.get(0);
            }
        }
        if (client == null || !Attestation.issued(client)) {
            return new MockResponse().setResponseCode(401);
        }
        Session session = new Session(state, request.getRequestUrl());
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (state) {
                    session.socket = socket;
                    state.sessions.add(session);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (state) {
                    try {
                        JSONObject message = new JSONObject(text);
                        Handler handler = HANDLERS.get(message.optString("name"));
                        if (handler == null) {
                            System.err.println("SocketServer: no answer to " + message.optString("name") + ", dropped");
                            return;
                        }
                        handler.answer(session, message);
                    } catch (JSONException | RuntimeException e) {
                        System.err.println("SocketServer: message not answered (" + e + "): " + text);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                synchronized (state) {
                    state.sessions.remove(session);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (state) {
                    state.sessions.remove(session);
                }
            }
        });
    }

    /**
     * Takes any client certificate through the handshake (one is asked for, not required): the
     * socket's upgrade decides whether it is one the server issued.
     */
    static final X509TrustManager ANY_CLIENT = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    // The connection's own messages: the app's id, its push id and devices, the time, the devices
    // registered for relaying, their events and their payment and subscription states.

    private static void registerConnection() {
        register("AppIdRequest", (session, message) -> {
            AccountState state = session.state();
            session.appId = state.apps.size() + 1;
            state.apps.put(session.appId, message.optString("pushId", ""));
            session.send(event("AppIdResponse").put("appId", session.appId));
        });
        register("PushIdUpdateRequest", (session, message) -> {
            session.state().apps.put(session.appId, message.optString("pushId", ""));
            session.send(event("PushIdUpdateResponse"));
        });
        register("PushNukisRequest", (session, message) -> {
            // what the app has, for its push messages: nukiId, its name under "uuid", the device type under "rssi"
            session.state().pushNukis.put(session.appId, message.getJSONArray("nukis"));
            session.send(event("PushNukisResponse"));
        });
        register("GetTimeRequest", (session, message) ->
                session.send(event("GetTimeResponse").put("time", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())));
        register("RegisterKeyturnerRequest", (session, message) -> {
            AccountState state = session.state();
            AccountState.Registration registration = new AccountState.Registration(state.registrations.size() + 1,
                    message.getInt("nukiId"), message.getInt("deviceType"), message.getString("uuid"), session.appId);
            state.registrations.put(registration.nukiId, registration);
            session.send(event("RegisterKeyturnerResponse").put("id", registration.id)
                    .put("nukiId", registration.nukiId).put("deviceType", registration.deviceType));
        });
        // the app's acknowledgement of a registration goes under the response's name
        register("RegisterKeyturnerResponse", (session, message) -> {
            for (AccountState.Registration registration : session.state().registrations.values()) {
                if (registration.id == message.getInt("id")) registration.acknowledged = true;
            }
        });
        register("UnregisterKeyturnerRequest", (session, message) -> {
            int nukiId = message.getInt("nukiId");
            AccountState.Registration registration = session.state().registrations.remove(nukiId);
            JSONObject answer = event("UnregisterKeyturnerResponse").put("nukiId", nukiId)
                    .put("deviceType", message.getInt("deviceType")).put("id", registration == null ? 0 : registration.id);
            if (registration == null) answer.put("errorCode", 4);
            session.send(answer);
        });
        register("KeyturnerEventRequest", (session, message) -> {
            // the app tells of a change on the device: the events held for it go out first, then the answer
            int nukiId = message.getInt("nukiId");
            AccountState.Registration registration = session.state().registrations.get(nukiId);
            if (registration == null) {
                session.send(event("KeyturnerEventResponse").put("nukiId", nukiId).put("errorCode", 4));
                return;
            }
            List<JSONObject> held = session.state().events.remove(nukiId);
            for (JSONObject event : held == null ? new ArrayList<JSONObject>() : held) {
                session.send(event("KeyturnerEvent").put("nukiId", nukiId).put("deviceType", registration.deviceType)
                        .put("event", event));
            }
            session.send(event("KeyturnerEventResponse").put("nukiId", nukiId).put("deviceType", registration.deviceType));
        });
        register("PaymentStateRequest", (session, message) -> {
            // The app reads the remote access state from the answer's deviceType (PaymentStateOperation,
            // PaymentStateResult.getState; PaymentState: 0 not active, 1 trial, 2 trial expired, 3 active).
            // No trial is given: not active unless paid.
            int nukiId = message.getInt("nukiId");
            boolean paid = session.state().paid.contains(nukiId);
            JSONObject answer = event("PaymentStateResponse").put("nukiId", nukiId).put("deviceType", paid ? 3 : 0);
            if (paid) {
                Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
                answer.put("remoteAccessRedeemedDate", now.toString())
                        .put("remoteAccessValidUntilDate", now.plus(365, ChronoUnit.DAYS).toString());
            } else {
                // the shop's pages (shop_base_url) for the device
                String shop = AccountServer.BASE_URL + "/shop_base_url/?nukiId=" + Integer.toHexString(nukiId);
                answer.put("remoteAccessOrderUrl", shop + "&article=remote-access").put("bridgeOrderUrl", shop + "&article=bridge");
            }
            session.send(answer);
        });
        register("SubscriptionStateRequest", (session, message) -> {
            // the device's active contracts: none unless paid
            int nukiId = message.getInt("nukiId");
            JSONArray contracts = new JSONArray();
            if (session.state().paid.contains(nukiId)) {
                Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
                contracts.put(new JSONObject().put("id", "contract-" + nukiId).put("urn", "remote-access")
                        .put("start", now.toString()).put("end", now.plus(365, ChronoUnit.DAYS).toString())
                        .put("state", "active").put("subscriptionId", "subscription-" + nukiId));
            }
            session.send(event("SubscriptionStateResponse").put("nukiId", nukiId)
                    .put("deviceType", message.getInt("deviceType")).put("contracts", contracts));
        });
        // the keep-alive (PingRequest goes as "ping") needs no answer
        register("ping", (session, message) -> { });
    }
}
