// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a smart lock keeps of its Wi-Fi, MQTT, Matter, HomeKit, keypad 2, fingerprint and door sensor settings, and its
 * answers to the commands that read and write them (CommandTable's Wi-Fi/MQTT/Matter section and the reply classes of
 * CommandType4). Each command comes sealed and carries the challenge the lock gave for it; those that change a
 * setting carry the security PIN too, and a wrong one is refused (0x21). The lock answers with its status (14:
 * accepted, complete) or with the reply the command asks for. Its Wi-Fi scan finds {@link WifiNetworks}, which it
 * joins with the right password (a wrong one: 132, the network saved but not joined; an unknown network: 128).
 */
public final class SmartLockSettings {

    public static final int DOOR_SENSOR_SET = 0x57;
    public static final int DOOR_SENSOR_READ = 0x58;
    public static final int DOOR_SENSOR_SETTINGS = 0x59;
    public static final int DOOR_SENSOR_LOGGING = 0x5C;
    public static final int HOMEKIT_STATUS = 0x5E;
    public static final int DOOR_SENSOR_CALIBRATION = 0x5F;
    public static final int SCAN_WIFI = 0x80;
    public static final int WIFI_NETWORK = 0x81;
    public static final int CONNECT_WIFI = 0x82;
    public static final int WIFI_CONNECTION_STATUS = 0x84;
    public static final int READ_WIFI_CONFIG = 0x85;
    public static final int WIFI_CONFIG = 0x86;
    public static final int SET_WIFI_CONFIG = 0x87;
    public static final int READ_WIFI_CONFIG_FOR_MIGRATION = 0x89;
    public static final int WIFI_CONFIG_FOR_MIGRATION = 0x8A;
    public static final int READ_MQTT_CONFIG = 0x8B;
    public static final int MQTT_CONFIG = 0x8C;
    public static final int SET_MQTT_CONFIG = 0x8D;
    public static final int READ_MQTT_CONFIG_FOR_MIGRATION = 0x8E;
    public static final int MQTT_CONFIG_FOR_MIGRATION = 0x8F;
    public static final int ADD_FINGERPRINT = 0x95;
    public static final int RENAME_FINGERPRINT = 0x96;
    public static final int REMOVE_FINGERPRINT = 0x97;
    public static final int FINGERPRINT_ENTRIES = 0x98;
    public static final int FINGERPRINT_ENTRY = 0x99;
    public static final int READ_KEYPAD2_CONFIG = 0x9A;
    public static final int KEYPAD2_CONFIG = 0x9B;
    public static final int SET_KEYPAD2_CONFIG = 0x9C;
    public static final int MATTER_COMMISSIONING = 0x110;
    public static final int SET_MATTER_STATE = 0x111;
    public static final int MATTER_PAIRINGS = 0x112;
    public static final int MATTER_PAIRING = 0x113;
    public static final int MATTER_PAIRINGS_COUNT = 0x114;

    public static final int ERROR_DOOR_SENSOR_BROKEN = 0x30;
    public static final int ERROR_WIFI_NOT_FOUND = 128;
    public static final int ERROR_WIFI_WRONG_PASSWORD = 132;

    /** Adds the commands to the smart lock's table. */
    static HandlerTable<SmartLock> register(HandlerTable<SmartLock> table) {
        return table.command(DOOR_SENSOR_SET, SmartLockSettings::setDoorSensor)
                .command(DOOR_SENSOR_READ, SmartLockSettings::readDoorSensor)
                .command(DOOR_SENSOR_LOGGING, SmartLockSettings::setDoorSensorLogging)
                .command(HOMEKIT_STATUS, SmartLockSettings::setHomekit)
                .command(DOOR_SENSOR_CALIBRATION, SmartLockSettings::calibrateDoorSensor)
                .command(SCAN_WIFI, SmartLockSettings::scanWifi)
                .command(CONNECT_WIFI, SmartLockSettings::connectWifi)
                .message(WIFI_CONNECTION_STATUS, SmartLockSettings::wifiConnectionStatus)
                .command(READ_WIFI_CONFIG, SmartLockSettings::readWifiConfig)
                .command(SET_WIFI_CONFIG, SmartLockSettings::setWifiConfig)
                .command(READ_WIFI_CONFIG_FOR_MIGRATION, SmartLockSettings::readWifiConfigForMigration)
                .command(READ_MQTT_CONFIG, SmartLockSettings::readMqttConfig)
                .command(SET_MQTT_CONFIG, SmartLockSettings::setMqttConfig)
                .command(READ_MQTT_CONFIG_FOR_MIGRATION, SmartLockSettings::readMqttConfigForMigration)
                .command(ADD_FINGERPRINT, SmartLockSettings::addFingerprint)
                .command(RENAME_FINGERPRINT, SmartLockSettings::renameFingerprint)
                .command(REMOVE_FINGERPRINT, SmartLockSettings::removeFingerprint)
                .command(FINGERPRINT_ENTRIES, SmartLockSettings::fingerprintEntries)
                .command(READ_KEYPAD2_CONFIG, SmartLockSettings::readKeypad2Config)
                .command(SET_KEYPAD2_CONFIG, SmartLockSettings::setKeypad2Config)
                .command(MATTER_COMMISSIONING, SmartLockSettings::openCommissioningWindow)
                .command(SET_MATTER_STATE, SmartLockSettings::setMatterState)
                .command(MATTER_PAIRINGS, SmartLockSettings::matterPairings);
    }

    /** A fingerprint the lock keeps for one of its keypad codes. */
    public static final class Fingerprint {
        public final byte[] id;
        public final int keypadCodeId;
        public volatile String name;

        public Fingerprint(byte[] id, int keypadCodeId, String name) {
            this.id = id;
            this.keypadCodeId = keypadCodeId;
            this.name = name;
        }
    }

    /** A Matter controller the lock was commissioned to: when, and the key it holds. */
    public static final class MatterPairing {
        public final long time = System.currentTimeMillis();
        public final byte[] key = new byte[32];

        public MatterPairing() {
            Device.RANDOM.nextBytes(key);
        }
    }

    // door sensor settings
    public volatile boolean doorSensorEnabled;
    public int doorAjarDelay = 60;
    public boolean unlockedDoorWarning;
    public boolean lockedDoorWarning;
    public volatile boolean doorSensorLogging;
    public volatile int doorSensorCalibrationStep;
    public volatile boolean doorSensorBroken;
    // HomeKit: enabled, the state (1 off, 2 on)
    public volatile boolean homekitEnabled;
    public volatile int homekitState = 1;
    // Wi-Fi
    public volatile boolean wifiEnabled = true;
    public volatile int wifiExpertSettings;
    public volatile WifiNetworks.Network wifiJoined;
    public volatile String wifiPassword = "";
    public int serverBridgeId;
    // MQTT
    public volatile boolean mqttEnabled;
    public volatile String mqttHost = "";
    public volatile String mqttUser = "";
    public volatile String mqttPassword = "";
    public volatile boolean mqttSecure;
    public volatile boolean mqttAutoDiscovery = true;
    public volatile boolean mqttLocking = true;
    // keypad 2: LED brightness, battery type, button mode, lock action, NFC mode, feature
    public final byte[] keypad2Options = {3, 0, 0, 2, 0, 0};
    public volatile boolean keypad2UpdatePending;
    public final List<Fingerprint> fingerprints = new CopyOnWriteArrayList<>();
    // Matter
    public volatile boolean matterEnabled;
    public volatile int matterRemoteAccess;
    /** Until when a Matter controller may commission the lock. */
    public volatile long matterCommissioningUntil;
    public final List<MatterPairing> matterPairings = new CopyOnWriteArrayList<>();

    /** Whether the security PIN read next as four bytes (as ConfigCommand and KeyedCommandMessage write it) is the lock's. */
    static boolean pinMatchesInt(Command command) {
        if (command.payload.getInt() != Integer.parseInt(command.device.securityPin)) {
            command.error(Device.ERROR_BAD_PIN);
            return false;
        }
        return true;
    }

    /** Whether the challenge and then the security PIN follow (the command's last fields). */
    private static boolean challengeAndPin(Command command) {
        return command.challengeMatches() && command.pinMatches();
    }

    /** 0x57: enabled, door-ajar delay, unlocked and locked door warnings, the challenge, the PIN (4 bytes). */
    static void setDoorSensor(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        int delay = command.payload.get() & 0xFF;
        boolean unlockedWarning = command.payload.get() != 0;
        boolean lockedWarning = command.payload.get() != 0;
        if (command.challengeMatches() && pinMatchesInt(command)) {
            SmartLockSettings settings = lock.settings;
            settings.doorSensorEnabled = enabled;
            settings.doorAjarDelay = delay;
            settings.unlockedDoorWarning = unlockedWarning;
            settings.lockedDoorWarning = lockedWarning;
            command.complete();
        }
    }

    /** 0x58: the challenge; answered by 0x59: whether a door sensor reports to the lock, enabled, delay, the two warnings. */
    static void readDoorSensor(SmartLock lock, Command command) {
        if (!command.authorized() || !command.challengeMatches()) {
            return;
        }
        boolean available = false;
        for (DoorSensor sensor : DevicesInRange.of(DoorSensor.class)) {
            available |= sensor.lockNukiId == lock.nukiId;
        }
        SmartLockSettings settings = lock.settings;
        command.reply(DOOR_SENSOR_SETTINGS, new byte[] {(byte) (available ? 1 : 0), (byte) (settings.doorSensorEnabled ? 1 : 0),
                (byte) settings.doorAjarDelay, (byte) (settings.unlockedDoorWarning ? 1 : 0), (byte) (settings.lockedDoorWarning ? 1 : 0)});
    }

    /**
     * 0x5C (CommandTable.DOOR_SENSOR_LOGGING, KeyedCommandMessage's layout): the logging of the door sensor's events on
     * or off, the challenge, the PIN (4 bytes).
     */
    static void setDoorSensorLogging(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        if (command.challengeMatches() && pinMatchesInt(command)) {
            lock.settings.doorSensorLogging = enabled;
            command.complete();
        }
    }

    /** 0x5E: enabled, the state (1 off, 2 on), the challenge, the PIN. */
    static void setHomekit(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        int state = command.payload.get() & 0xFF;
        if (challengeAndPin(command)) {
            lock.settings.homekitEnabled = enabled;
            lock.settings.homekitState = state;
            command.complete();
        }
    }

    /** 0x5F: the calibration step, whether it starts, the challenge, the PIN; a broken sensor refuses (0x30). */
    static void calibrateDoorSensor(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        int step = command.payload.get() & 0xFF;
        command.payload.get();
        if (!challengeAndPin(command)) {
            return;
        }
        if (lock.settings.doorSensorBroken) {
            command.error(ERROR_DOOR_SENSOR_BROKEN);
            return;
        }
        lock.settings.doorSensorCalibrationStep = step;
        command.complete();
    }

    /** 0x80: how long to scan, the challenge, the PIN; each network in range (0x81), then complete. */
    static void scanWifi(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.get();
        if (!challengeAndPin(command)) {
            return;
        }
        for (WifiNetworks.Network network : WifiNetworks.IN_RANGE) {
            ByteBuffer out = Command.putName(Command.le(34), network.ssid, 32);
            command.reply(WIFI_NETWORK, out.put((byte) network.type).put((byte) network.signal).array());
        }
        command.complete();
    }

    /** 0x82: the network's name, its security type, the passphrase, the challenge, the PIN; accepted, then joined. */
    static void connectWifi(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        String ssid = Fob.readName(command.payload);
        command.payload.get();
        byte[] passphrase = new byte[64];
        command.payload.get(passphrase);
        if (!challengeAndPin(command)) {
            return;
        }
        command.accepted();
        String password = new String(passphrase, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
        WifiNetworks.Network network = WifiNetworks.join(ssid, password);
        if (network == null) {
            boolean known = false;
            for (WifiNetworks.Network inRange : WifiNetworks.IN_RANGE) {
                known |= inRange.ssid.equals(ssid);
            }
            command.error(known ? ERROR_WIFI_WRONG_PASSWORD : ERROR_WIFI_NOT_FOUND);
            return;
        }
        lock.settings.wifiJoined = network;
        lock.settings.wifiPassword = password;
        lock.settings.wifiEnabled = true;
        command.complete();
    }

    /** Message 0x84 (SmartLockConnectionStatusResponse): the network, its type and signal, connected, IP, server, MAC. */
    static void wifiConnectionStatus(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        WifiNetworks.Network network = lock.settings.wifiJoined;
        ByteBuffer out = Command.putName(Command.le(46), network == null ? "" : network.ssid, 32);
        out.put((byte) (network == null ? 0 : network.type)).put((byte) (network == null ? 0 : network.signal)).put((byte) (network == null ? 0 : 1));
        out.put(network == null ? new byte[4] : new byte[] {(byte) 192, (byte) 168, 1, 43}).put((byte) (network == null ? 0 : 1));
        String[] mac = lock.address.split(":");
        for (String part : mac) {
            out.put((byte) Integer.parseInt(part, 16));
        }
        command.reply(WIFI_CONNECTION_STATUS, out.array());
    }

    /** 0x85: the challenge, the PIN; answered by 0x86: the server's bridge id, Wi-Fi enabled, the expert settings. */
    static void readWifiConfig(SmartLock lock, Command command) {
        if (command.authorized() && challengeAndPin(command)) {
            command.reply(WIFI_CONFIG, Command.le(7).putInt(lock.settings.serverBridgeId).put((byte) (lock.settings.wifiEnabled ? 1 : 0))
                    .putShort((short) lock.settings.wifiExpertSettings).array());
        }
    }

    /** 0x87: Wi-Fi enabled, the expert settings, the challenge, the PIN. */
    static void setWifiConfig(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        int expert = command.payload.getShort() & 0xFFFF;
        if (challengeAndPin(command)) {
            lock.settings.wifiEnabled = enabled;
            lock.settings.wifiExpertSettings = expert;
            command.complete();
        }
    }

    /** 0x89: the challenge, the PIN; answered by 0x8A: the joined network's name, type and password. */
    static void readWifiConfigForMigration(SmartLock lock, Command command) {
        if (!command.authorized() || !challengeAndPin(command)) {
            return;
        }
        WifiNetworks.Network network = lock.settings.wifiJoined;
        ByteBuffer out = Command.putName(Command.le(97), network == null ? "" : network.ssid, 32).put((byte) (network == null ? 0 : network.type));
        command.reply(WIFI_CONFIG_FOR_MIGRATION, Command.putName(out, network == null ? "" : lock.settings.wifiPassword, 64).array());
    }

    /** The MQTT config's fields the reads share: enabled, host, user. */
    private static ByteBuffer mqttHead(SmartLockSettings settings, int capacity) {
        ByteBuffer out = Command.le(capacity).put((byte) (settings.mqttEnabled ? 1 : 0));
        return Command.putName(Command.putName(out, settings.mqttHost, 32), settings.mqttUser, 32);
    }

    private static ByteBuffer mqttFlags(SmartLockSettings settings, ByteBuffer out) {
        return out.put((byte) (settings.mqttSecure ? 1 : 0)).put((byte) (settings.mqttAutoDiscovery ? 1 : 0)).put((byte) (settings.mqttLocking ? 1 : 0));
    }

    /** 0x8B: the challenge, the PIN; answered by 0x8C: enabled, host, user, secure, auto discovery, locking. */
    static void readMqttConfig(SmartLock lock, Command command) {
        if (command.authorized() && challengeAndPin(command)) {
            command.reply(MQTT_CONFIG, mqttFlags(lock.settings, mqttHead(lock.settings, 68)).array());
        }
    }

    /** 0x8D: enabled, host, user, password, secure, auto discovery, locking, the challenge, the PIN. */
    static void setMqttConfig(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        String host = Fob.readName(command.payload);
        String user = Fob.readName(command.payload);
        String password = Fob.readName(command.payload);
        boolean secure = command.payload.get() != 0;
        boolean autoDiscovery = command.payload.get() != 0;
        boolean locking = command.payload.get() != 0;
        if (!challengeAndPin(command)) {
            return;
        }
        SmartLockSettings settings = lock.settings;
        settings.mqttEnabled = enabled;
        settings.mqttHost = host;
        settings.mqttUser = user;
        settings.mqttPassword = password;
        settings.mqttSecure = secure;
        settings.mqttAutoDiscovery = autoDiscovery;
        settings.mqttLocking = locking;
        command.complete();
    }

    /** 0x8E: the challenge, the PIN; answered by 0x8F: enabled, host, user, secure, auto discovery, locking, password. */
    static void readMqttConfigForMigration(SmartLock lock, Command command) {
        if (command.authorized() && challengeAndPin(command)) {
            ByteBuffer out = mqttFlags(lock.settings, mqttHead(lock.settings, 100));
            command.reply(MQTT_CONFIG_FOR_MIGRATION, Command.putName(out, lock.settings.mqttPassword, 32).array());
        }
    }

    private Fingerprint fingerprint(byte[] id) {
        for (Fingerprint fingerprint : fingerprints) {
            if (Arrays.equals(fingerprint.id, id)) {
                return fingerprint;
            }
        }
        return null;
    }

    /** 0x95: the fingerprint's id, the keypad code's id, its name, the challenge, the PIN. */
    static void addFingerprint(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = new byte[32];
        command.payload.get(id);
        int codeId = command.payload.getShort() & 0xFFFF;
        String name = Fob.readName(command.payload);
        if (challengeAndPin(command)) {
            Fingerprint earlier = lock.settings.fingerprint(id);
            if (earlier != null) {
                lock.settings.fingerprints.remove(earlier);
            }
            lock.settings.fingerprints.add(new Fingerprint(id, codeId, name));
            command.complete();
        }
    }

    /** 0x96: the fingerprint's id, its new name, the challenge, the PIN. */
    static void renameFingerprint(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = new byte[32];
        command.payload.get(id);
        String name = Fob.readName(command.payload);
        if (!challengeAndPin(command)) {
            return;
        }
        Fingerprint fingerprint = lock.settings.fingerprint(id);
        if (fingerprint == null) {
            command.error(Device.ERROR_BAD_PARAMETER);
            return;
        }
        fingerprint.name = name;
        command.complete();
    }

    /** 0x97: the fingerprint's id, the challenge, the PIN. */
    static void removeFingerprint(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = new byte[32];
        command.payload.get(id);
        if (!challengeAndPin(command)) {
            return;
        }
        Fingerprint fingerprint = lock.settings.fingerprint(id);
        if (fingerprint == null) {
            command.error(Device.ERROR_BAD_PARAMETER);
            return;
        }
        lock.settings.fingerprints.remove(fingerprint);
        command.complete();
    }

    /** 0x98: the challenge, the PIN; each fingerprint (0x99: its keypad code's id, its id, name), then complete. */
    static void fingerprintEntries(SmartLock lock, Command command) {
        if (!command.authorized() || !challengeAndPin(command)) {
            return;
        }
        for (Fingerprint fingerprint : lock.settings.fingerprints) {
            ByteBuffer out = Command.le(66).putShort((short) fingerprint.keypadCodeId).put(fingerprint.id);
            command.reply(FINGERPRINT_ENTRY, Command.putName(out, fingerprint.name, 32).array());
        }
        command.complete();
    }

    /** 0x9A: the challenge; answered by 0x9B: update pending, LED brightness, battery type, button mode, lock action, NFC mode, feature. */
    static void readKeypad2Config(SmartLock lock, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            byte[] options = lock.settings.keypad2Options;
            command.reply(KEYPAD2_CONFIG, new byte[] {(byte) (lock.settings.keypad2UpdatePending ? 1 : 0), options[0], options[1], options[2], options[3],
                    options[4], options[5]});
        }
    }

    /** 0x9C: LED brightness, battery type, button mode, lock action, NFC mode, feature; the challenge, the PIN. */
    static void setKeypad2Config(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] options = new byte[6];
        command.payload.get(options);
        if (challengeAndPin(command)) {
            System.arraycopy(options, 0, lock.settings.keypad2Options, 0, 6);
            command.complete();
        }
    }

    /** 0x110: how long (seconds) the commissioning window stays open, the challenge, the PIN; Matter is on while it is. */
    static void openCommissioningWindow(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        int seconds = command.payload.getShort() & 0xFFFF;
        if (challengeAndPin(command)) {
            lock.settings.matterEnabled = true;
            lock.settings.matterCommissioningUntil = System.currentTimeMillis() + seconds * 1000L;
            command.complete();
        }
    }

    /** 0x111: enabled, remote access, the challenge, the PIN. */
    static void setMatterState(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() != 0;
        int remoteAccess = command.payload.get() & 0xFF;
        if (challengeAndPin(command)) {
            lock.settings.matterEnabled = enabled;
            lock.settings.matterRemoteAccess = remoteAccess;
            if (!enabled) {
                lock.settings.matterPairings.clear();
            }
            command.complete();
        }
    }

    /** 0x112: whether the count comes first, the challenge, the PIN; the count (0x114), each pairing (0x113), then complete. */
    static void matterPairings(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean countFirst = command.payload.get() != 0;
        if (!challengeAndPin(command)) {
            return;
        }
        List<MatterPairing> pairings = lock.settings.matterPairings;
        if (countFirst) {
            command.reply(MATTER_PAIRINGS_COUNT, new byte[] {(byte) pairings.size()});
        }
        for (MatterPairing pairing : pairings) {
            ByteBuffer out = Command.putTime(Command.le(41).put((byte) 1).put((byte) pairings.size()), pairing.time);
            command.reply(MATTER_PAIRING, out.put(pairing.key).array());
        }
        command.complete();
    }
}
