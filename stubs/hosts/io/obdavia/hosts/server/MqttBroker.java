// Stands in for the maker's MQTT broker: the one the app's MQTT channel (DirectMqttService, HiveMqClient) connects to
// with the client certificate the server issued, and that the devices on the MQTT remote channel are attached to.
package io.obdavia.hosts.server;

import com.google.protobuf.ByteString;
import io.obdavia.DeviceConnected;
import io.obdavia.R;
import io.obdavia.SmartLockMessage;
import io.obdavia.SmartLockRequest;
import io.obdavia.SmartLockResponse;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DeviceAuthorization;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.robolectric.RuntimeEnvironment;

/**
 * An MQTT 5 broker on this machine, TLS only, at the host and port the app's MQTT client is configured with (its host
 * the app's string that AppBootstrapper.fetchClientConfig reads, which the test JVM's hosts file points at this machine;
 * port 8883, MqttClient.ClientConfig's). Its certificate is issued for that host under the account server's
 * certificate (res/raw/l.pem, the one the app's MQTT client trusts). It takes a connection only with a client
 * certificate that the server's CA issued ({@link Attestation#issued}): the handshake fails otherwise.
 * <p>
 * It keeps the subscriptions of its clients (exact topics) and hands each message published to the subscribers of
 * its topic. The devices on the MQTT channel are attached to it as their own MQTT channel would be, for each of their
 * authorizations (topics {@code device/<the authorization's uuid>/…}): a request published on
 * {@code device/<uuid>/request} (a SmartLockMessage with a SmartLockRequest: the frame and the topic to answer on,
 * {@code device/<uuid>/reply/<authId>}) goes to the device that holds that authorization and is reachable
 * ({@link Device#online}), which carries it out; each of its replies is published on the reply topic (a
 * SmartLockResponse, sealed with the authorization's key). A subscription to {@code device/<uuid>/connected} gets the
 * device's connection message (DeviceConnected) as the retained message its channel keeps there.
 */
public final class MqttBroker {

    public static final int PORT = 8883;
    private static final Pattern DEVICE_TOPIC = Pattern.compile("device/([0-9a-fA-F-]{36})/(request|connected)");
    private static final Pattern REPLY_TOPIC = Pattern.compile("device/([0-9a-fA-F-]{36})/reply/(\\d+)");
    private static MqttBroker instance;

    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    private MqttBroker() {
    }

    /** Starts listening, once for the JVM; a port held by another process leaves this run without a broker, which it says. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        instance = new MqttBroker();
        String host = RuntimeEnvironment.getApplication().getString(R.string.jx);
        try {
            pointAtThisMachine(host);
            HeldCertificate root = HeldCertificate.decode(AccountServer.certificatePem() + AccountServer.KEY);
            HeldCertificate own = new HeldCertificate.Builder().addSubjectAlternativeName(host).signedBy(root).build();
            HandshakeCertificates certificates = new HandshakeCertificates.Builder().heldCertificate(own, root.certificate()).build();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(new KeyManager[] {certificates.keyManager()}, new TrustManager[] {ISSUED_CLIENTS}, null);
            SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                    .createServerSocket(PORT, 50, InetAddress.getByName("localhost"));
            server.setNeedClientAuth(true);
            Thread accept = new Thread(() -> instance.accept(server), "MqttBroker");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("MqttBroker: not listening on " + PORT + ": " + e);
        }
    }

    /** The test JVM resolves names from its hosts file (jdk.net.hosts.file): the broker's host is this machine there. */
    private static void pointAtThisMachine(String host) throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) {
            return;
        }
        String line = "127.0.0.1 " + host;
        if (!Files.readAllLines(new File(file).toPath()).contains(line)) {
            Files.write(new File(file).toPath(), (line + "\n").getBytes(StandardCharsets.US_ASCII), StandardOpenOption.APPEND);
        }
    }

    /** Only a client certificate that the server's CA issued. */
    private static final X509TrustManager ISSUED_CLIENTS = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null || chain.length == 0 || !Attestation.issued(chain[0])) {
                throw new CertificateException("not a client certificate the server issued");
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("a broker checks no server");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[] {Attestation.ca()};
        }
    };

    private void accept(SSLServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                Session session = new Session(socket);
                Thread reader = new Thread(session::read, "MqttBroker client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                System.err.println("MqttBroker: " + e);
            }
        }
    }

    /** Hands a message to the subscribers of its topic, and a device's request to the device. */
    private void publish(String topic, byte[] payload) {
        for (Session session : sessions) {
            if (session.topics.contains(topic)) {
                session.send(topic, payload);
            }
        }
        Matcher device = DEVICE_TOPIC.matcher(topic);
        if (device.matches() && device.group(2).equals("request")) {
            toDevice(device.group(1), payload);
        }
    }

    private void toDevice(String uuid, byte[] payload) {
        SmartLockRequest request;
        try {
            request = SmartLockMessage.parseFrom(payload).getSmartLockRequest();
        } catch (IOException e) {
            System.err.println("MqttBroker: a request that is no SmartLockMessage: " + e);
            return;
        }
        String replyTopic = request.getReturnTopic();
        Matcher reply = REPLY_TOPIC.matcher(replyTopic);
        if (!reply.matches() || !reply.group(1).equals(uuid)) {
            System.err.println("MqttBroker: a request without its device's reply topic: " + replyTopic);
            return;
        }
        int authId = Integer.parseInt(reply.group(2));
        for (Device device : DevicesInRange.all()) {
            DeviceAuthorization authorization = device.authorization(authId);
            if (attached(device) && device.online && authorization != null && uuid(authorization).equals(uuid)) {
                device.fromMqtt(authorization, request.getPayload().toByteArray(), (characteristic, value) ->
                        publish(replyTopic, SmartLockMessage.newBuilder().mergeSmartLockResponse(SmartLockResponse.newBuilder()
                                .setNukiId(device.nukiId).setEncrypted(characteristic.equals("usdio"))
                                .setPayload(ByteString.copyFrom(value)).build()).build().toByteArray()));
            }
        }
    }

    /** The connection message of the device holding the authorization the topic names: connected while it is reachable. */
    private byte[] connected(String uuid) {
        for (Device device : DevicesInRange.all()) {
            for (DeviceAuthorization authorization : device.authorizations) {
                if (attached(device) && uuid(authorization).equals(uuid)) {
                    return SmartLockMessage.newBuilder().mergeDeviceConnected(DeviceConnected.newBuilder()
                            .setConnected(device.online).build()).build().toByteArray();
                }
            }
        }
        return null;
    }

    /** A device attached here: a smart lock on the MQTT remote channel (its states tell it, 1). */
    private static boolean attached(Device device) {
        return device instanceof SmartLock && ((SmartLock) device).remoteChannel == 1;
    }

    private static String uuid(DeviceAuthorization authorization) {
        if (authorization.uuid == null || authorization.uuid.length != 16) {
            return "";
        }
        ByteBuffer bytes = ByteBuffer.wrap(authorization.uuid);
        return new UUID(bytes.getLong(), bytes.getLong()).toString();
    }

    /** One client's connection: MQTT 5 packets (CONNECT, PUBLISH, SUBSCRIBE, UNSUBSCRIBE, PINGREQ, DISCONNECT). */
    private final class Session {
        private final Socket socket;
        private final OutputStream out;
        final Set<String> topics = new CopyOnWriteArraySet<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void read() {
            try (Socket ignored = socket) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        break;
                    }
                    byte[] packet = new byte[remainingLength(in)];
                    in.readFully(packet);
                    if (!handle(header, ByteBuffer.wrap(packet))) {
                        break;
                    }
                }
            } catch (IOException e) {
                System.err.println("MqttBroker: a client's connection ended: " + e);
            } finally {
                sessions.remove(this);
            }
        }

        private boolean handle(int header, ByteBuffer packet) {
            switch (header >> 4) {
                case 1: // CONNECT: success, no properties
                    sessions.add(this);
                    write(0x20, new byte[] {0, 0, 0});
                    return true;
                case 3: { // PUBLISH
                    int qos = header >> 1 & 3;
                    String topic = string(packet);
                    int packetId = qos > 0 ? packet.getShort() & 0xFFFF : 0;
                    skip(packet, variableInt(packet));
                    byte[] payload = new byte[packet.remaining()];
                    packet.get(payload);
                    if (qos == 1) {
                        write(0x40, new byte[] {(byte) (packetId >> 8), (byte) packetId});
                    }
                    publish(topic, payload);
                    return true;
                }
                case 8: { // SUBSCRIBE: granted at most once
                    int packetId = packet.getShort() & 0xFFFF;
                    skip(packet, variableInt(packet));
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(packetId >> 8);
                    ack.write(packetId);
                    ack.write(0);
                    List<String> subscribed = new CopyOnWriteArrayList<>();
                    while (packet.hasRemaining()) {
                        String filter = string(packet);
                        packet.get();
                        subscribed.add(filter);
                        ack.write(0);
                    }
                    topics.addAll(subscribed);
                    write(0x90, ack.toByteArray());
                    for (String filter : subscribed) {
                        Matcher device = DEVICE_TOPIC.matcher(filter);
                        byte[] retained = device.matches() && device.group(2).equals("connected") ? connected(device.group(1)) : null;
                        if (retained != null) {
                            send(filter, retained);
                        }
                    }
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    int packetId = packet.getShort() & 0xFFFF;
                    skip(packet, variableInt(packet));
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(packetId >> 8);
                    ack.write(packetId);
                    ack.write(0);
                    while (packet.hasRemaining()) {
                        topics.remove(string(packet));
                        ack.write(0);
                    }
                    write(0xB0, ack.toByteArray());
                    return true;
                }
                case 12: // PINGREQ
                    write(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                default: // acknowledgements of what the broker sends at most once: none expected
                    return true;
            }
        }

        /** A message to this client, at most once, without properties. */
        void send(String topic, byte[] payload) {
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            ByteBuffer body = ByteBuffer.allocate(2 + name.length + 1 + payload.length);
            body.putShort((short) name.length).put(name).put((byte) 0).put(payload);
            write(0x30, body.array());
        }

        private synchronized void write(int header, byte[] body) {
            try {
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(header);
                int length = body.length;
                do {
                    int digit = length % 128;
                    length /= 128;
                    packet.write(length > 0 ? digit | 0x80 : digit);
                } while (length > 0);
                packet.write(body);
                out.write(packet.toByteArray());
                out.flush();
            } catch (IOException e) {
                System.err.println("MqttBroker: could not write to a client: " + e);
            }
        }
    }

    private static int remainingLength(InputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 28; shift += 7) {
            int digit = in.read();
            if (digit < 0) {
                throw new IOException("the connection ended inside a packet's length");
            }
            value |= (digit & 0x7F) << shift;
            if ((digit & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    private static int variableInt(ByteBuffer in) {
        int value = 0;
        for (int shift = 0; shift < 28; shift += 7) {
            int digit = in.get() & 0xFF;
            value |= (digit & 0x7F) << shift;
            if ((digit & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    private static void skip(ByteBuffer in, int count) {
        in.position(in.position() + count);
    }

    private static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xFFFF];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
