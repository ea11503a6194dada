// Stands in for the account server: the maker's web API (accounts, their devices and authorizations,
// invitation address tokens, push registrations, the devices' own web API), its OpenID login and the
// shop's endpoints, as the app's clients call them. It listens on this machine only.
package io.obdavia.hosts.server;

import io.obdavia.R;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The account server on localhost, one set of endpoints on two ports: plain HTTP on {@link #PORT}
 * (the web API client, the shop, the SDK clients) and HTTPS on {@link #TLS_PORT} for the clients
 * that open https only (AppAuth's OpenID discovery and token requests; the notification API, the
 * devices' web API and the newsletter, whose OkHttp builder allows TLS only). The host trusts this
 * server's certificate, as a phone trusts its server's. State is kept in memory and
 * starts empty with each app start; a test creates accounts and what the server sells through the
 * calls below. Purchases and subscriptions stay unpaid unless a test's own call pays them;
 * key attestations are refused unless a test's own call gives the verdict ({@link #acceptAttestations}).
 */
public final class AccountServer {

    public static final int PORT = 8080;
    public static final int TLS_PORT = 8443;
    public static final String BASE_URL = "http://localhost:" + PORT;
    public static final String TLS_BASE_URL = "https://localhost:" + TLS_PORT;
    /** Where an earlier sandbox's server of this JVM is kept, so that a new one can take the ports over. */
    private static final String RUNNING = "io.obdavia.hosts.server.running";

    /** The key of the server's certificate (res/raw/l.pem), which the stand-in keeps. */
    static final String KEY = "-----BEGIN PRIVATE KEY-----\n"
            + "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgn/+17afBUBN2c3uW\n"
            + "U7kWLUnpa5RzoOn7QbR8yqCjBTWhRANCAASfGSsQ6tlC2riBbC+9p1FeA8MgiAHN\n"
            + "rEN+SzPMECp3SGO0U10V/1/AHOf1Xrkf9+kPXbNFCsnaNKksz5e8YJrs\n"
            + "-----END PRIVATE KEY-----\n";

    private static AccountServer instance;

    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    /** What the host trusts: this server's certificate (the browser and AppAuth's connections use it). */
    HandshakeCertificates hostTrust;
    final AccountState state = new AccountState();

    /**
     * Starts listening (once for the JVM) and empties the state: each app start meets a fresh
     * server. Ports held by another process leave this run without an account server, which it says.
     */
    public static synchronized AccountServer start() {
        if (instance == null) {
            instance = new AccountServer();
            instance.listen();
        }
        instance.state.clear();
        // the SDK clients whose base address is a property point at this server
        System.setProperty("io.obdavia.sdk.upgradeprogram.baseUrl", BASE_URL + "/v1");
        System.setProperty("io.obdavia.sdk.attestation.baseUrl", BASE_URL + "/v1");
        return instance;
    }

    public static synchronized AccountServer get() {
        return instance;
    }

    private void listen() {
        Object earlier = System.getProperties().get(RUNNING);
        if (earlier instanceof Closeable) {
            try {
                ((Closeable) earlier).close();
            } catch (IOException ignored) {
                // it goes anyway
            }
        }
        HeldCertificate certificate = HeldCertificate.decode(certificatePem() + KEY);
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        hostTrust = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        HttpsURLConnection.setDefaultSSLSocketFactory(hostTrust.sslSocketFactory());
        trustForOkHttp(certificate);
        // a client certificate is asked for, not required: the socket's upgrade decides on it (SocketServer)
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(new KeyManager[] {server.keyManager()}, new TrustManager[] {SocketServer.ANY_CLIENT}, null);
            https.useHttps(context.getSocketFactory(), false);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("the account server's TLS could not be set up", e);
        }
        https.requestClientAuth();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        http.setDispatcher(dispatcher);
        https.setDispatcher(dispatcher);
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            http.start(localhost, PORT);
            https.start(localhost, TLS_PORT);
            System.getProperties().put(RUNNING, (Closeable) () -> {
                http.shutdown();
                https.shutdown();
            });
        } catch (BindException e) {
            System.err.println("AccountServer: localhost:" + PORT + " or :" + TLS_PORT
                    + " is in use by another process; this run has no account server, so its web jobs fail");
        } catch (IOException e) {
            throw new IllegalStateException("the account server stand-in could not start", e);
        }
    }

    /**
     * The server's certificate: the one the app's certified client trusts (res/raw/l.pem), read
     * from the app's resources.
     */
    static String certificatePem() {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.l)) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new IllegalStateException("the account server's certificate could not be read", e);
        }
    }

    /**
     * OkHttp's clients trust the platform's trust store, the JVM's default one here: it becomes a
     * store that holds this server's certificate (the host's store, as a phone holds its CAs).
     */
    private static void trustForOkHttp(HeldCertificate certificate) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("account-server", certificate.certificate());
            File file = File.createTempFile("account-server", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, "account-server".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "account-server");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the host could not trust the account server's certificate", e);
        }
    }

    // What a test may set up, as the server's other users (the web site, the shop) would have.

    /** An account as signed up on the web site. */
    public AccountState.Account addAccount(String email, String password, String name) {
        return state.addAccount(email, password, name);
    }

    /** A device added to the account on the web, with the authorization the web holds for it. */
    public AccountState.Device addDevice(AccountState.Account account, int nukiId, int deviceType, String name) {
        return state.addDevice(account, nukiId, deviceType, name);
    }

    /** The authorization the server holds for an app on the device (an invitation the app redeemed). */
    public AccountState.Authorization authorize(AccountState.Device device, UUID uuid, String name) {
        synchronized (state) {
            AccountState.Authorization authorization = new AccountState.Authorization(token(), device.authorizations.size() + 1, name, 0);
            authorization.uuid = uuid.toString();
            device.authorizations.add(authorization);
            return authorization;
        }
    }

    /** An address (a box's site) with its devices, and the address token that invites to them. */
    public AccountState.AddressToken addAddressToken(String code, String addressName, List<AccountState.Device> devices) {
        return state.addAddressToken(code, addressName, devices);
    }

    /** Pays the device's subscriptions (box subscription, smart hosting, Guarantee+): only a test's own call does. */
    public void pay(int nukiId) {
        synchronized (state) {
            state.paid.add(nukiId);
        }
    }

    /**
     * Gives the attestation verdict: from now on (until the next app start) a key attestation that
     * the server can check passes and gets a client certificate. Only a test's own call does.
     */
    public void acceptAttestations() {
        synchronized (state) {
            state.acceptAttestations = true;
        }
    }

    /** Lets the upgrade program take the smart lock (it takes none otherwise): only a test's own call does. */
    public void makeUpgradable(int nukiId) {
        synchronized (state) {
            state.upgradable.add(nukiId);
        }
    }

    /** The invitations the app created over the socket, in order (SocketInvitations). */
    public List<AccountState.Invitation> invitations() {
        synchronized (state) {
            return new ArrayList<>(state.invitations.values());
        }
    }

    /** The app ids the server's socket gave. */
    public List<Integer> appIds() {
        synchronized (state) {
            return new ArrayList<>(state.apps.keySet());
        }
    }

    /** The requests this server answered, "METHOD path", in order. */
    public List<String> requests() {
        synchronized (state) {
            return new ArrayList<>(state.requests);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        synchronized (state) {
            state.requests.add(request.getMethod() + " " + path);
            if (path.equals(SocketServer.PATH)) {
                return SocketServer.upgrade(state, request);
            }
            try {
                return Routes.answer(state, request);
            } catch (JSONException e) {
                return new MockResponse().setResponseCode(400).setBody("{\"error\":\"unreadable request\"}");
            }
        }
    }

    /** The S256 code challenge of a verifier, as PKCE defines it. */
    static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a form body (application/x-www-form-urlencoded). */
    static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new LinkedHashMap<>();
        HttpUrl url = HttpUrl.get("http://localhost/?" + request.getBody().readUtf8());
        for (String name : url.queryParameterNames()) {
            fields.put(name, url.queryParameter(name));
        }
        return fields;
    }

    static JSONObject json(RecordedRequest request) throws JSONException {
        String body = request.getBody().readUtf8();
        return body.isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    static String urlEncode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static final AtomicLong IDS = new AtomicLong(1000);

}
