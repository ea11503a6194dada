// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import io.obdavia.BleConstants;
import io.obdavia.ByteEncoder;
import io.obdavia.CryptoKeyPair;
import io.obdavia.DefaultCryptoOperations;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One device in range, as the app reaches it over Bluetooth LE: its identity (address, nukiId, name), its mode
 * (pairing, normal), its GATT services (the family's block of BleUuids and the device information service), its
 * advertisement, and what it keeps: the authorizations its pairings created, its security PIN, its activity log and
 * the family's state. What the app writes to a characteristic is handled on the device's own thread, in order: a
 * plain frame (command id, payload, CRC-16) or a sealed one (nonce, authorization id, length, then the frame sealed
 * with that authorization's key: DefaultCryptoOperations.encryptFrame's layout) is opened and answered by the
 * family's handler for its command id ({@link #table()}); the replies are indications on the same characteristic.
 */
public abstract class Device {

    /** The modes a device is found in: pairing mode (its button held), normal operation. */
    public enum Mode { PAIRING, NORMAL }

    /** Where a device's indications go: the GATT connection the app holds to it. */
    interface Link {
        void indicate(UUID service, UUID characteristic, byte[] value);

        /** The link is lost from the device's side (it went out of range). */
        void drop();
    }

    // The error codes the devices answer with (BleError names them).
    public static final int ERROR_BAD_CRC = 0xFD;
    public static final int PAIRING_ERROR_NOT_PAIRING = 0x10;
    public static final int PAIRING_ERROR_BAD_AUTHENTICATOR = 0x11;
    public static final int PAIRING_ERROR_MAX_USER = 0x13;
    public static final int ERROR_NOT_AUTHORIZED = 0x20;
    public static final int ERROR_BAD_PIN = 0x21;
    public static final int ERROR_BAD_NONCE = 0x22;
    public static final int ERROR_BAD_PARAMETER = 0x23;
    public static final int ERROR_DISABLED = 0x25;

    /** The request-data command: its payload is the id of the message wanted (PacketFactory). */
    public static final int REQUEST_DATA = 0x0001;
    public static final int CHALLENGE = 0x0004;

    static final DefaultCryptoOperations CRYPTO = new DefaultCryptoOperations();
    static final SecureRandom RANDOM = new SecureRandom();

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final int nukiId;
    public volatile String name;
    public volatile Mode mode;
    /** In maintenance mode (as after a reboot for a reset): it advertises so, and the app's reset scan finds it. */
    public volatile boolean maintenance;
    /** The security PIN, as its digits. */
    public volatile String securityPin;
    public String firmwareVersion = "3.4.1";
    /** The key pair of the device's pairings. */
    public final CryptoKeyPair keyPair = CRYPTO.generateKeyPair();
    public final List<DeviceAuthorization> authorizations = new CopyOnWriteArrayList<>();
    public final List<DeviceLogEntry> log = new CopyOnWriteArrayList<>();
    public int maxAuthorizations = 100;

    /** Whether the phone can reach the device: it advertises and takes connections. */
    public volatile boolean inRange = true;
    /**
     * Whether the server reaches the device over the web (a bridge or its own Wi-Fi carries the server's frames to it,
     * {@link #fromWeb}), in the phone's range or not.
     */
    public volatile boolean online;
    /** How strongly the phone hears its advertisements (dBm). */
    public volatile int rssi = -60;
    /** The app's current connection to the device. */
    volatile Link link;
    /** The key exchange of a pairing in progress on the current connection. */
    Pairing.Session pairing;
    private byte[] challenge;
    private final ExecutorService radio = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "device stand-in");
        thread.setDaemon(true);
        return thread;
    });

    protected Device(String address, int nukiId, String name, Mode mode, String securityPin) {
        this.address = address;
        this.nukiId = nukiId;
        this.name = name;
        this.mode = mode;
        this.securityPin = securityPin;
    }

    /** The family's answers to the commands and requested messages. */
    protected abstract HandlerTable<? extends Device> table();

    /** The family's GATT services and their characteristics (BleUuids). */
    protected abstract Map<UUID, UUID[]> serviceLayout();

    /** The advertisement (scan record) the device sends now. */
    protected abstract byte[] advertisement();

    /** The model number string of the device information service: the device type. */
    protected abstract String modelNumber();

    /** The id of the family's status and error messages (14 and 18 in the smart lock's, opener's and door's tables). */
    protected int statusId() {
        return 0x0E;
    }

    protected int errorId() {
        return 0x12;
    }

    /** A table with what every family answers: the request for a message, and the challenge message. */
    static <D extends Device> HandlerTable<D> baseTable() {
        return new HandlerTable<D>()
                .command(REQUEST_DATA, Device::requestData)
                .message(CHALLENGE, Device::challenge);
    }

    /** Request data (command 1): the message whose id the payload names, from the family's message table. */
    static void requestData(Device device, Command command) {
        device.table().handleMessageRequest(device, command, command.payload.getShort() & 0xFFFF);
    }

    /** The challenge (message 4): a fresh nonce that the next command carrying one must echo. */
    static void challenge(Device device, Command command) {
        byte[] nonce = new byte[32];
        RANDOM.nextBytes(nonce);
        synchronized (device) {
            device.challenge = nonce;
        }
        command.reply(CHALLENGE, nonce);
    }

    /** The challenge given last, used up by the command that asks for it. */
    synchronized byte[] takeChallenge() {
        byte[] given = challenge;
        challenge = null;
        return given;
    }

    public DeviceAuthorization authorization(int authId) {
        for (DeviceAuthorization authorization : authorizations) {
            if (authorization.authId == authId) {
                return authorization;
            }
        }
        return null;
    }

    /** Writes an entry to the activity log. */
    public DeviceLogEntry writeLog(DeviceAuthorization by, int type, byte[] data) {
        DeviceLogEntry entry = new DeviceLogEntry(log.size() + 1, by == null ? 0 : by.authId, by == null ? "" : by.name, type, data);
        log.add(entry);
        return entry;
    }

    /** The flags byte of the service-data advertisement (BaseScanner): pairing mode, set up, maintenance mode. */
    protected int advertisedFlags() {
        return (mode == Mode.PAIRING ? 0x01 : 0) | 0x02 | (maintenance ? 0x04 : 0);
    }

    /** Service data under a 128-bit UUID (AD type 0x21): the nukiId (big-endian), the flags and what follows (BaseScanner). */
    protected byte[] serviceData(UUID uuid, byte... more) {
        return ByteBuffer.allocate(2 + 16 + 5 + more.length).put((byte) (22 + more.length)).put((byte) 0x21)
                .put(ByteEncoder.toServiceDataBytes(uuid)).putInt(nukiId).put((byte) advertisedFlags()).put(more).array();
    }

    /** The complete list of 128-bit service UUIDs (AD type 0x07). */
    protected static byte[] serviceUuid(UUID uuid) {
        return ByteBuffer.allocate(2 + 16).put((byte) 17).put((byte) 0x07).put(ByteEncoder.toServiceDataBytes(uuid)).array();
    }

    /** The beacon (BaseScanCallback): the iBeacon prefix of the lock control group, the nukiId and the battery level. */
    protected byte[] beacon(int batteryLevel) {
        byte[] prefix = BleConstants.LockControlUuids.lockControlManufacturerBytes;
        return ByteBuffer.allocate(prefix.length + 5).put(prefix).putInt(nukiId).put((byte) batteryLevel).array();
    }

    /** The flags AD structure (LE general discoverable, no BR/EDR) that an advertisement starts with. */
    protected static final byte[] FLAGS = {2, 1, 6};

    protected static byte[] join(byte[]... parts) {
        byte[] joined = new byte[0];
        for (byte[] part : parts) {
            joined = ByteEncoder.concat(joined, part);
        }
        return joined;
    }

    /** The GATT services as the device offers them to one connection. */
    final List<BluetoothGattService> buildServices() {
        List<BluetoothGattService> services = new ArrayList<>();
        for (Map.Entry<UUID, UUID[]> layout : serviceLayout().entrySet()) {
            BluetoothGattService service = new BluetoothGattService(layout.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : layout.getValue()) {
                int role = (int) (uuid.getMostSignificantBits() >>> 32) & 0xF;
                int properties = role == 3
                        ? BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_INDICATE
                        : BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE;
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                        BluetoothGattCharacteristic.PERMISSION_WRITE);
                characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(characteristic);
            }
            services.add(service);
        }
        BluetoothGattService info = new BluetoothGattService(BleConstants.DeviceInfoUuids.deviceInfoServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readOnly(BleConstants.DeviceInfoUuids.firmwareRevisionUuid, firmwareVersion));
        info.addCharacteristic(readOnly(BleConstants.DeviceInfoUuids.serialNumberUuid, String.format("%08X", nukiId)));
        info.addCharacteristic(readOnly(BleConstants.DeviceInfoUuids.modelNumberUuid, modelNumber()));
        services.add(info);
        return services;
    }

    private static BluetoothGattCharacteristic readOnly(UUID uuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value.getBytes(StandardCharsets.UTF_8));
        return characteristic;
    }

    /** A layout entry: a service and its characteristics. */
    protected static Map<UUID, UUID[]> layout(Object... serviceThenCharacteristics) {
        Map<UUID, UUID[]> layout = new LinkedHashMap<>();
        for (int i = 0; i < serviceThenCharacteristics.length; i += 2) {
            layout.put((UUID) serviceThenCharacteristics[i], (UUID[]) serviceThenCharacteristics[i + 1]);
        }
        return layout;
    }

    /** What the app wrote to a characteristic, handled on the device's thread. */
    final void receive(Link link, UUID service, UUID characteristic, byte[] value) {
        post(() -> handleWrite(link, service, characteristic, value));
    }

    /** Runs a task on the device's thread; a device taken away (the run ended) does nothing more. */
    private void post(Runnable task) {
        try {
            radio.execute(task);
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // the device is gone
        }
    }

    /** Where the replies to a frame from the web go: the characteristic's name (gdio, usdio) and the value. */
    public interface WebReplies {
        void reply(String characteristic, byte[] value);
    }

    /**
     * A frame that the server hands on from the web, as the bridge or the lock's Wi-Fi writes it: on the user-specific
     * data characteristic of its service, handled on the device's thread as the app's writes are; each reply goes to
     * the callback, in order (a lock action's over the time it turns).
     */
    public void fromWeb(byte[] frame, WebReplies replies) {
        onUserData(replies, (web, service, characteristic) -> handleWrite(web, service, characteristic, frame));
    }

    /**
     * A request that the device's MQTT channel takes from the broker for one of its authorizations (the one its reply
     * topic names): the frame as the app builds it (command id, payload, CRC-16), carried out as that authorization's
     * command on the user-specific data characteristic; each reply, sealed with its key, goes to the callback.
     */
    public void fromMqtt(DeviceAuthorization authorization, byte[] frame, WebReplies replies) {
        onUserData(replies, (mqtt, service, characteristic) -> {
            if (!hasValidCrc(frame) || !authorization.enabled) {
                plainError(mqtt, service, characteristic, hasValidCrc(frame) ? ERROR_DISABLED : ERROR_BAD_CRC);
                return;
            }
            authorization.lastActiveAt = System.currentTimeMillis();
            int commandId = (frame[0] & 0xFF) | (frame[1] & 0xFF) << 8;
            dispatch(new Command(this, mqtt, service, characteristic, authorization, commandId,
                    Arrays.copyOfRange(frame, 2, frame.length - 2)));
        });
    }

    /** What a remote frame does on the user-specific data characteristic, over the link its replies go back by. */
    private interface UserDataWrite {
        void run(Link link, UUID service, UUID characteristic);
    }

    /**
     * Runs a remote frame's write on the device's thread, on the user-specific data characteristic of its service, over
     * a link that hands each reply to the callback (named by the characteristic it comes on: usdio, else gdio).
     */
    private void onUserData(WebReplies replies, UserDataWrite write) {
        for (Map.Entry<UUID, UUID[]> service : serviceLayout().entrySet()) {
            for (UUID characteristic : service.getValue()) {
                if (((characteristic.getMostSignificantBits() >>> 32) & 0xF) == 2) {
                    Link remote = new Link() {
                        @Override
                        public void indicate(UUID on, UUID replyCharacteristic, byte[] value) {
                            replies.reply(((replyCharacteristic.getMostSignificantBits() >>> 32) & 0xF) == 2 ? "usdio" : "gdio", value);
                        }

                        @Override
                        public void drop() {
                        }
                    };
                    post(() -> write.run(remote, service.getKey(), characteristic));
                    return;
                }
            }
        }
    }

    /** The app's connection dropped: a pairing or challenge in progress is given up. */
    final void disconnected(Link from) {
        post(() -> {
            if (link == from) {
                link = null;
            }
            pairing = null;
            takeChallenge();
        });
    }

    /** Whether a phone holds a connection to the device (its drop is seen by the phone before this turns false). */
    public boolean connected() {
        return link != null;
    }

    /** The device goes out of the phone's range: the connection drops, and scans no longer find it ({@link #online} stays). */
    public void outOfRange() {
        inRange = false;
        Link current = link;
        if (current != null) {
            post(current::drop);
        }
    }

    /** The device restarts: the connection drops, and it comes up again in maintenance mode. */
    void restart() {
        maintenance = true;
        Link current = link;
        if (current != null) {
            post(current::drop);
        }
    }

    final void stop() {
        radio.shutdownNow();
    }

    /** Runs a task on the device's thread after the given delay (a connection coming up). */
    final void later(long delayMillis, Runnable task) {
        post(() -> {
            try {
                TimeUnit.MILLISECONDS.sleep(delayMillis);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        });
    }

    /**
     * Raw data the app wrote without a command frame on the no-response characteristic (a firmware image's packets);
     * true when the family took it. None does unless it overrides this.
     */
    protected boolean receiveData(byte[] packet) {
        return false;
    }

    private void handleWrite(Link link, UUID service, UUID characteristic, byte[] value) {
        int role = (int) (characteristic.getMostSignificantBits() >>> 32) & 0xF;
        if (role == 3 && receiveData(value)) {
            return;
        }
        if (role != 2 && hasValidCrc(value)) {
            ByteBuffer frame = ByteBuffer.wrap(value, 0, value.length - 2).order(ByteOrder.LITTLE_ENDIAN);
            int commandId = frame.getShort() & 0xFFFF;
            dispatch(new Command(this, link, service, characteristic, null, commandId, Arrays.copyOfRange(value, 2, value.length - 2)));
            return;
        }
        // sealed: nonce (24), authorization id (4), length (2), the sealed frame
        ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        if (value.length < 30 + 16) {
            plainError(link, service, characteristic, ERROR_BAD_CRC);
            return;
        }
        byte[] nonce = new byte[24];
        in.get(nonce);
        int authId = in.getInt();
        in.getShort();
        byte[] sealed = new byte[in.remaining()];
        in.get(sealed);
        DeviceAuthorization authorization = authorization(authId);
        if (authorization == null || !authorization.enabled) {
            plainError(link, service, characteristic, authorization == null ? ERROR_NOT_AUTHORIZED : ERROR_DISABLED);
            return;
        }
        byte[] frame;
        try {
            frame = CRYPTO.decrypt(authorization.key, nonce, sealed);
        } catch (RuntimeException e) {
            plainError(link, service, characteristic, ERROR_NOT_AUTHORIZED);
            return;
        }
        ByteBuffer plain = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        if (!hasValidCrc(frame) || frame.length < 8 || plain.getInt() != authId) {
            plainError(link, service, characteristic, ERROR_BAD_CRC);
            return;
        }
        int commandId = plain.getShort() & 0xFFFF;
        authorization.lastActiveAt = System.currentTimeMillis();
        dispatch(new Command(this, link, service, characteristic, authorization, commandId, Arrays.copyOfRange(frame, 6, frame.length - 2)));
    }

    private void dispatch(Command command) {
        table().handleCommand(this, command);
    }

    /** An error that cannot be sealed (no key known for it) goes plain on the service's general data characteristic. */
    private void plainError(Link link, UUID service, UUID characteristic, int code) {
        UUID general = new UUID((characteristic.getMostSignificantBits() & ~(0xFL << 32)) | (1L << 32), characteristic.getLeastSignificantBits());
        new Command(this, link, service, general, null, 0, new byte[0]).error(code);
    }

    private static boolean hasValidCrc(byte[] value) {
        if (value.length < 4) {
            return false;
        }
        int crc = ByteEncoder.crc16(value, 0, value.length - 2);
        return (value[value.length - 2] & 0xFF) == (crc & 0xFF) && (value[value.length - 1] & 0xFF) == (crc >> 8 & 0xFF);
    }
}
