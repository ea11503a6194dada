// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.ByteEncoder;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the opener and the door share: the users, keypad codes and fingerprints the app administers on them, their
 * activity log, security PIN, time, debug settings, firmware and factory reset, answered in the layouts of the app's
 * request classes and of the reply classes of their tables (CommandType3, NukiCommand; CommandTable's "opener and
 * door" section names them). Every command here comes sealed under an authorization and, where the app's request
 * carries them, with the challenge the device gave and the security PIN: two bytes for a PIN of up to four digits,
 * else four, unless the command's layout fixes its width (the {@code pinWidth} of a handler: 2 or 4). Each family
 * registers the handlers for the commands the app sends it in its own table.
 */
public abstract class AdministeredDevice extends Device {

    public static final int REMOVE_AUTHORIZATION = 0x0008;
    public static final int AUTHORIZATION_ENTRIES = 0x0009;
    public static final int AUTHORIZATION_ENTRY = 0x000A;
    public static final int ADD_AUTHORIZATION = 0x000B;
    public static final int SET_CONFIG = 0x0013;
    public static final int READ_CONFIG = 0x0014;
    public static final int FACTORY_RESET = 0x0018;
    public static final int SET_SECURITY_PIN = 0x0019;
    public static final int NEW_AUTHORIZATION_ID = 0x001F;
    public static final int VERIFY_SECURITY_PIN = 0x0020;
    public static final int UPDATE_AUTHORIZATION = 0x0025;
    public static final int AUTHORIZATION_COUNT = 0x0027;
    public static final int FIRMWARE_TRANSFER_HEADER = 0x002A;
    public static final int VERIFY_FIRMWARE = 0x002B;
    public static final int INSTALL_FIRMWARE_MAINTENANCE = 0x002C;
    public static final int INSTALL_FIRMWARE = 0x002D;
    public static final int REQUEST_LOG_ENTRIES = 0x0031;
    public static final int ENABLE_LOGGING = 0x0034;
    public static final int LOG_ENTRY = 0x0032;
    public static final int LOG_ENTRY_COUNT = 0x0033;
    public static final int SET_ADVANCED_CONFIG = 0x0035;
    public static final int READ_ADVANCED_CONFIG = 0x0036;
    public static final int ADVANCED_CONFIG = 0x0037;
    public static final int ADD_KEYPAD_CODE = 0x0041;
    public static final int KEYPAD_CODE_ID = 0x0042;
    public static final int REQUEST_KEYPAD_CODES = 0x0043;
    public static final int KEYPAD_CODE_COUNT = 0x0044;
    public static final int KEYPAD_CODE = 0x0045;
    public static final int UPDATE_KEYPAD_CODE = 0x0046;
    public static final int REMOVE_KEYPAD_CODE = 0x0047;
    public static final int SET_DEBUG_SETTINGS = 0x005B;
    public static final int DEBUG_SETTINGS = 0x005D;
    public static final int CHECK_KEYPAD_CODE = 0x006E;
    public static final int REQUEST_ACCESSORY_INFO = 0x0091;
    public static final int ADD_FINGERPRINT = 0x0095;
    public static final int UPDATE_FINGERPRINT = 0x0096;
    public static final int REMOVE_FINGERPRINT = 0x0097;
    public static final int REQUEST_FINGERPRINTS = 0x0098;
    public static final int FINGERPRINT = 0x0099;
    public static final int READ_KEYPAD2_CONFIG = 0x009A;
    public static final int KEYPAD2_CONFIG = 0x009B;
    public static final int SET_KEYPAD2_CONFIG = 0x009C;

    /** The log entry types both families write: logging turned on or off (1), a lock action (2). */
    public static final int LOG_STATE_CHANGED = 1;

    // the errors of these commands (the operations' handleError read them)
    public static final int ERROR_BAD_CHECKSUM = 35;
    public static final int ERROR_TOO_MANY_CODES = 41;
    public static final int ERROR_CODE_TAKEN = 42;
    public static final int ERROR_CODE_VALID = 49;

    /** The size of one part of a firmware image as the app cuts it (FixedFirmwareSplitter, MtuFirmwareSplitter). */
    static final int FIRMWARE_PART = 64;
    /** The message id the app's firmware packets on the NRDI characteristic start with (FirmwareTransferOperation2). */
    static final int FIRMWARE_DATA = 43;
    /** The largest write the device takes, which it tells the app in its firmware state. */
    public static final int MTU = 185;

    /** A keypad code the device keeps. */
    public static final class KeypadCode {
        public final int id;
        public int code;
        public String name;
        public boolean enabled = true;
        public final long createdAt = System.currentTimeMillis();
        public long lastActiveAt = createdAt;
        public int lockCount;
        public boolean timeLimited;
        /** Allowed from, allowed until (7 bytes each), weekdays, from hour and minute, until hour and minute, as the app sent them. */
        public byte[] allowedTimes = new byte[19];

        public KeypadCode(int id) {
            this.id = id;
        }
    }

    /** A fingerprint enrolled on the device's keypad: the keypad's 32-byte id for it, its name and the code it belongs to. */
    public static final class Fingerprint {
        public final byte[] id;
        public String name;
        public final int keypadCodeId;

        Fingerprint(byte[] id, String name, int keypadCodeId) {
            this.id = id;
            this.name = name;
            this.keypadCodeId = keypadCodeId;
        }
    }

    public final List<KeypadCode> keypadCodes = new CopyOnWriteArrayList<>();
    public final List<Fingerprint> fingerprints = new CopyOnWriteArrayList<>();
    /** The time control entries, each as its message (62) carries it: id, enabled, weekdays, hour, minute, lock action. */
    public final List<byte[]> timeControlEntries = new CopyOnWriteArrayList<>();
    public int maxKeypadCodes = 200;
    public volatile boolean loggingEnabled = true;
    public volatile boolean activityLogDebug;
    /** The time the app set last (update time), as it sent it: year (2 bytes), month, day, hour, minute, second. */
    public volatile byte[] timeSet;
    /** The keypad 2's settings: update pending, LED brightness, battery type, button mode, lock action. */
    public final byte[] keypad2Config = {0, 3, 0, 0, 1};
    /**
     * The advanced config as its read (55, DeviceSettings3) carries it: buzzer volume, relay trigger, leave home duration,
     * button actions, the supported battery types, battery type and its detection, unlatch duration, auto lock duration
     * (2 bytes), auto unlock disabled, night mode (on, start, end, auto lock, auto unlock disabled, immediate lock,
     * buzzer disabled), auto lock, immediate auto lock, auto update.
     */
    public final byte[] advancedConfig = Command.le(24).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 2)
            .put((byte) 7).put((byte) 0).put((byte) 1).put((byte) 3).putShort((short) 1800).put((byte) 0).put((byte) 0)
            .put((byte) 22).put((byte) 0).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0)
            .put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1).array();
    /** Whether a keypad is paired with it: it holds a keypad's authorization (id type 3, or a keypad 2's, 5). */
    public boolean hasKeypad;
    /** The id types of a keypad's and a keypad 2's authorizations, as the app looks for them among the device's users. */
    public static final int KEYPAD_ID_TYPE = 3;
    public static final int KEYPAD2_ID_TYPE = 5;
    /** The id type of a bridge's authorization (the bridge pairing pages add theirs with it). */
    public static final int BRIDGE_ID_TYPE = 1;
    /** The keypad paired with it, whose info its accessory info (145) gives; null when none in range was paired with it. */
    public volatile Keypad keypad;
    /** The accessory types of a keypad and a door sensor in the accessory info request. */
    static final int KEYPAD_ACCESSORY = 5;
    static final int DOOR_SENSOR_ACCESSORY = 4;
    /** The PIN the device has when it leaves the factory (a factory reset restores it). */
    public final String factoryPin;

    // firmware: the transfer in progress (its header's command, to answer the last part under its authorization)
    private Command transferHeader;
    private byte[] transferChecksum;
    private int transferSize;
    private final ByteArrayOutputStream transferred = new ByteArrayOutputStream();
    private final ByteArrayOutputStream part = new ByteArrayOutputStream();
    /** How long the device takes to store a received firmware image before it completes the transfer. */
    public volatile long storeMillis = 100;
    /** A complete firmware image received and not yet installed. */
    public volatile byte[] receivedImage;

    protected AdministeredDevice(String address, int nukiId, String name, Mode mode, String securityPin) {
        super(address, nukiId, name, mode, securityPin);
        this.factoryPin = securityPin;
    }

    /** The family's config message (21), as its reply class reads it. */
    protected abstract byte[] configPayload();

    /** The family's log entry count message (51): logging on, the number of entries, and what else its reply class reads. */
    protected abstract byte[] logCountPayload();

    /** The family's firmware state message (41), as its reply class reads it. */
    protected abstract byte[] firmwareStatePayload();

    /** Clears what the family keeps beyond the shared state on a factory reset. */
    protected void resetFamilyState() {
    }

    /**
     * A keypad paired with it, as a keypad's pairing leaves them: it holds the keypad's authorization (the keypad's name,
     * its id type, a key of its own) and has a keypad, and the keypad holds the device's authorization.
     */
    public DeviceAuthorization pairKeypad(Keypad keypad) {
        boolean keypad2 = keypad.keypad2;
        int authId = 1;
        for (DeviceAuthorization authorization : authorizations) {
            authId = Math.max(authId, authorization.authId + 1);
        }
        byte[] key = new byte[32];
        byte[] uuid = new byte[16];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(uuid);
        DeviceAuthorization authorization = new DeviceAuthorization(authId, key, uuid, keypad2 ? KEYPAD2_ID_TYPE : KEYPAD_ID_TYPE,
                0, keypad2 ? "Keypad 2" : "Keypad");
        authorization.remoteAllowed = false;
        authorizations.add(authorization);
        hasKeypad = true;
        this.keypad = keypad;
        keypad.pairedNukiId = nukiId;
        keypad.pairedName = name;
        keypad.pairedAuthId = authId;
        keypad.pairedKey = key;
        keypad.inMaintenance = false;
        return authorization;
    }

    // ---- helpers ----

    /**
     * Whether the security PIN read next is the device's: {@code width} 2 or 4 bytes where the command's layout fixes
     * it, 0 for the width the PIN's digits give (as SessionKey writes it); refuses the command with a bad PIN otherwise.
     */
    static boolean pinMatches(Command command, int width) {
        if (width == 0) {
            return command.pinMatches();
        }
        int pin = width == 2 ? command.payload.getShort() & 0xFFFF : command.payload.getInt();
        if (pin != Integer.parseInt(command.device.securityPin)) {
            command.error(ERROR_BAD_PIN);
            return false;
        }
        return true;
    }

    /** Whether the command's remaining challenge and PIN (of the given width) are right; refuses it otherwise. */
    static boolean challengeAndPin(Command command, int pinWidth) {
        return command.challengeMatches() && pinMatches(command, pinWidth);
    }

    /** The width of a PIN written as SessionKey writes it, for a PIN of the device's length. */
    int sessionPinWidth() {
        return securityPin.length() <= 4 ? 2 : 4;
    }

    static String readName(ByteBuffer payload, int length) {
        byte[] bytes = new byte[length];
        payload.get(bytes);
        int end = 0;
        while (end < length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    static byte[] read(ByteBuffer payload, int length) {
        byte[] bytes = new byte[length];
        payload.get(bytes);
        return bytes;
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keypad code with the given id, or null. */
    public KeypadCode keypadCode(int id) {
        for (KeypadCode code : keypadCodes) {
            if (code.id == id) {
                return code;
            }
        }
        return null;
    }

    /** The time control entry with the given id (Door's time control commands), or null. */
    byte[] timeControlEntry(int id) {
        for (byte[] entry : timeControlEntries) {
            if ((entry[0] & 0xFF) == id) {
                return entry;
            }
        }
        return null;
    }

    private KeypadCode keypadCodeWithValue(int value) {
        for (KeypadCode code : keypadCodes) {
            if (code.code == value) {
                return code;
            }
        }
        return null;
    }

    private Fingerprint fingerprint(byte[] id) {
        for (Fingerprint fingerprint : fingerprints) {
            if (Arrays.equals(fingerprint.id, id)) {
                return fingerprint;
            }
        }
        return null;
    }

    /** Writes a log entry when logging is on (logging being turned on or off is always written). */
    DeviceLogEntry log(DeviceAuthorization by, int type, byte[] data) {
        return loggingEnabled || type == LOG_STATE_CHANGED ? writeLog(by, type, data) : null;
    }

    /** A log entry as the log entry message (50) carries it (LogEntryTransformer). */
    static byte[] logEntryPayload(DeviceLogEntry entry) {
        ByteBuffer out = Command.le(4 + 7 + 4 + 32 + 1 + entry.data.length).putInt(entry.index);
        Command.putTime(out, entry.time).putInt(entry.authId);
        return Command.putName(out, entry.name, 32).put((byte) entry.type).put(entry.data).array();
    }

    // ---- messages that request data asks for ----

    static void firmwareState(AdministeredDevice device, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.FIRMWARE_STATUS, device.firmwareStatePayload());
        }
    }

    static void debugSettings(AdministeredDevice device, Command command) {
        if (command.authorized()) {
            command.reply(DEBUG_SETTINGS, new byte[] {(byte) (device.activityLogDebug ? 1 : 0)});
        }
    }

    /** The received part of a firmware transfer, in the app's 64-byte parts. */
    synchronized int firmwarePartsReceived() {
        return transferred.size() / FIRMWARE_PART;
    }

    /** The version an image names: its first three little-endian shorts (the stand-in's images are laid out so). */
    static short[] imageVersion(byte[] image) {
        if (image == null || image.length < 6) {
            return new short[3];
        }
        ByteBuffer in = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN);
        return new short[] {in.getShort(), in.getShort(), in.getShort()};
    }

    /** The version of the image being transferred or waiting to be installed (0.0.0 when none). */
    synchronized short[] partialVersion() {
        return imageVersion(receivedImage != null ? receivedImage : transferred.toByteArray());
    }

    short[] firmwareParts() {
        String[] parts = firmwareVersion.split("\\.");
        return new short[] {Short.parseShort(parts[0]), Short.parseShort(parts[1]), Short.parseShort(parts[2])};
    }

    // ---- configs ----

    /** Config (20): the challenge; answered with the family's config (21). */
    static void readConfig(AdministeredDevice device, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            command.reply(SmartLock.CONFIG, device.configPayload());
        }
    }

    /** Advanced config (54): the challenge; answered with the advanced config (55, DeviceSettings3). */
    static void readAdvancedConfig(AdministeredDevice device, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            command.reply(ADVANCED_CONFIG, device.advancedConfigPayload());
        }
    }

    /** The advanced config as DeviceSettings3 reads it. */
    byte[] advancedConfigPayload() {
        return advancedConfig.clone();
    }

    /**
     * Writes the advanced config (53, CommandTable.SET_ADVANCED_CONFIG, the door's layout): the fields of the read
     * (DeviceSettings3) but the supported battery types, challenge, PIN; the device keeps them and completes.
     */
    static void setAdvancedConfig(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] written = read(command.payload, 23);
        if (challengeAndPin(command, 0)) {
            System.arraycopy(written, 0, device.advancedConfig, 0, 5);
            System.arraycopy(written, 5, device.advancedConfig, 6, 18);
            command.complete();
        }
    }

    /** The keypad 2's settings (154): the challenge; answered with them (155). */
    static void readKeypad2Config(AdministeredDevice device, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            command.reply(KEYPAD2_CONFIG, device.keypad2Config.clone());
        }
    }

    /** Sets the keypad 2's settings (156): LED brightness, battery type, button, lock action, NFC mode, feature, challenge, PIN. */
    static void setKeypad2Config(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] settings = read(command.payload, 6);
        if (challengeAndPin(command, 0)) {
            device.keypad2Config[1] = settings[0];
            device.keypad2Config[2] = settings[1];
            device.keypad2Config[3] = settings[2];
            device.keypad2Config[4] = settings[3];
            command.complete();
        }
    }

    // ---- authorizations ----

    /**
     * Add authorization (11, AuthorizationEntryCommand): name, id type, the new user's shared key, remote allowed, time
     * limited, the allowed times, challenge, PIN (4 bytes); answered with the new authorization's id (31).
     */
    static void addAuthorization(Device device, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        String name = readName(in, 32);
        int idType = in.get();
        byte[] key = read(in, 32);
        boolean remoteAllowed = in.get() == 1;
        boolean timeLimited = in.get() == 1;
        byte[] allowedTimes = read(in, 19);
        if (!challengeAndPin(command, 4)) {
            return;
        }
        if (device.authorizations.size() >= device.maxAuthorizations) {
            command.error(PAIRING_ERROR_MAX_USER);
            return;
        }
        int authId = 1;
        for (DeviceAuthorization authorization : device.authorizations) {
            authId = Math.max(authId, authorization.authId + 1);
        }
        byte[] uuid = new byte[16];
        RANDOM.nextBytes(uuid);
        DeviceAuthorization added = new DeviceAuthorization(authId, key, uuid, idType, 0, name);
        added.remoteAllowed = remoteAllowed;
        added.timeLimited = timeLimited;
        added.allowedTimes = allowedTimes;
        device.authorizations.add(added);
        if ((idType == KEYPAD_ID_TYPE || idType == KEYPAD2_ID_TYPE) && device instanceof AdministeredDevice) {
            ((AdministeredDevice) device).hasKeypad = true;
        }
        command.reply(NEW_AUTHORIZATION_ID, Command.le(4).putInt(authId).array());
    }

    /**
     * Authorization entries (9, EncryptedPacket): the first entry's index and how many (two bytes each), challenge, PIN
     * (2 bytes); answered with their count (39), each entry (10, AuthEntryResponse) and complete.
     */
    static void authorizationEntries(Device device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int offset = command.payload.getShort() & 0xFFFF;
        int count = command.payload.getShort() & 0xFFFF;
        if (!challengeAndPin(command, 2)) {
            return;
        }
        List<DeviceAuthorization> entries = new ArrayList<>(device.authorizations);
        entries.sort(Comparator.comparingInt(authorization -> authorization.authId));
        command.reply(AUTHORIZATION_COUNT, Command.le(2).putShort((short) entries.size()).array());
        for (int i = offset; i < entries.size() && i < offset + count; i++) {
            command.reply(AUTHORIZATION_ENTRY, authorizationEntry(entries.get(i)));
        }
        command.complete();
    }

    static byte[] authorizationEntry(DeviceAuthorization authorization) {
        ByteBuffer out = Command.le(4 + 32 + 3 + 7 + 7 + 2 + 1 + 19).putInt(authorization.authId);
        Command.putName(out, authorization.name, 32).put((byte) authorization.idType).put((byte) (authorization.enabled ? 1 : 0))
                .put((byte) (authorization.remoteAllowed ? 1 : 0));
        Command.putTime(out, authorization.createdAt);
        Command.putTime(out, authorization.lastActiveAt);
        return out.putShort((short) authorization.lockCount).put((byte) (authorization.timeLimited ? 1 : 0))
                .put(authorization.allowedTimes).array();
    }

    /**
     * Update authorization (37, AuthorizationEntry): the auth id, name, enabled, remote allowed, time limited, the
     * allowed times, challenge, PIN; answered with complete.
     */
    static void updateAuthorization(Device device, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        int authId = in.getInt();
        String name = readName(in, 32);
        boolean enabled = in.get() == 1;
        boolean remoteAllowed = in.get() == 1;
        boolean timeLimited = in.get() == 1;
        byte[] allowedTimes = read(in, 19);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        DeviceAuthorization authorization = device.authorization(authId);
        if (authorization == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        authorization.name = name;
        authorization.enabled = enabled;
        authorization.remoteAllowed = remoteAllowed;
        authorization.timeLimited = timeLimited;
        authorization.allowedTimes = allowedTimes;
        command.complete();
    }

    /** Remove authorization (8, CommandTable.REMOVE_AUTHORIZATION): the auth id, challenge, PIN; answered with complete. */
    static void removeAuthorization(Device device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int authId = command.payload.getInt();
        if (!challengeAndPin(command, 0)) {
            return;
        }
        DeviceAuthorization authorization = device.authorization(authId);
        if (authorization == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        device.authorizations.remove(authorization);
        command.complete();
    }

    // ---- security PIN, time, debug settings, logging ----

    /**
     * Set security PIN (25): the new PIN, challenge, the current PIN; the opener's KeyDataCommand writes both PINs in
     * two bytes ({@code pinWidth} 2), the door's and the smart lock's SetSecurityPinPayload as SessionKey does (0).
     * Answered with complete.
     */
    static void setSecurityPin(Device device, Command command, int pinWidth) {
        if (!command.authorized()) {
            return;
        }
        int currentWidth = pinWidth != 0 ? pinWidth : device.securityPin.length() <= 4 ? 2 : 4;
        int newWidth = pinWidth != 0 ? pinWidth : command.payload.remaining() - 32 - currentWidth;
        int newPin = newWidth == 2 ? command.payload.getShort() & 0xFFFF : command.payload.getInt();
        if (challengeAndPin(command, currentWidth)) {
            device.securityPin = String.valueOf(newPin);
            command.complete();
        }
    }

    /** Verify security PIN (32, PublicKeyMessage): challenge, PIN; complete, or a bad PIN. */
    static void verifySecurityPin(Device device, Command command) {
        if (command.authorized() && challengeAndPin(command, 0)) {
            command.complete();
        }
    }

    /** Update time (33): the time (7 bytes), challenge, PIN (the opener's TimestampedMessage: 2 bytes); complete. */
    static void updateTime(AdministeredDevice device, Command command, int pinWidth) {
        if (!command.authorized()) {
            return;
        }
        byte[] time = read(command.payload, 7);
        if (challengeAndPin(command, pinWidth)) {
            device.timeSet = time;
            command.complete();
        }
    }

    /** Debug settings (91): activity log debugging on or off, challenge, PIN (opener 2 bytes, door 4); complete. */
    static void setDebugSettings(AdministeredDevice device, Command command, int pinWidth) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() == 1;
        if (challengeAndPin(command, pinWidth)) {
            device.activityLogDebug = enabled;
            command.complete();
        }
    }

    /**
     * Logging on or off (52, EnableLoggingCommand): on or off, challenge, PIN (2 bytes); the device writes the change
     * as a log entry (1), sends it (50) and completes.
     */
    static void enableLogging(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() == 1;
        if (challengeAndPin(command, 2)) {
            device.loggingEnabled = enabled;
            DeviceLogEntry entry = device.log(command.authorization, LOG_STATE_CHANGED, new byte[] {(byte) (enabled ? 1 : 0)});
            command.reply(LOG_ENTRY, logEntryPayload(entry));
            command.complete();
        }
    }

    /**
     * Log entries (49, CommandTable.REQUEST_LOG_ENTRIES): the first entry (0 the newest) and how many, challenge, PIN;
     * answered with the family's count message (51), each entry newest first (50) and complete.
     */
    static void logEntries(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int start = command.payload.getInt();
        int count = command.payload.getShort() & 0xFFFF;
        if (!challengeAndPin(command, 0)) {
            return;
        }
        command.reply(LOG_ENTRY_COUNT, device.logCountPayload());
        List<DeviceLogEntry> newestFirst = new ArrayList<>(device.log);
        java.util.Collections.reverse(newestFirst);
        for (int i = start; i < newestFirst.size() && i < start + count; i++) {
            command.reply(LOG_ENTRY, logEntryPayload(newestFirst.get(i)));
        }
        command.complete();
    }

    /** A command of challenge and PIN alone that the device only acknowledges (reboot, store config, …). */
    static void acknowledge(AdministeredDevice device, Command command, int pinWidth) {
        if (command.authorized() && challengeAndPin(command, pinWidth)) {
            command.complete();
        }
    }

    /**
     * Accessory info (145, CommandTable.REQUEST_ACCESSORY_INFO): the accessory type, challenge, PIN; asked for its keypad
     * (type 5) or its door sensor (4), answered with the paired keypad's or the door sensor's info that reports to it (144:
     * the type, paired, its firmware and hardware versions, its id, which the app reads as the event's accessoryId, uptime,
     * resets, time) when it has one, then complete (smart lock, opener and door).
     */
    static void accessoryInfo(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int type = command.payload.get();
        if (!challengeAndPin(command, 0)) {
            return;
        }
        if (type == KEYPAD_ACCESSORY && device.hasKeypad) {
            Keypad keypad = device.keypad;
            ByteBuffer out = Command.le(1 + 1 + 3 + 3 + 4 + 2 + 1 + 7).put((byte) type).put((byte) 1);
            for (short part : FirmwareImage.parse(keypad != null ? keypad.firmwareVersion : "1.2.3")) {
                out.put((byte) part);
            }
            out.put((byte) 1).put((byte) 0).put((byte) 0).putInt(keypad != null ? keypad.nukiId : 0).putShort((short) 0).put((byte) 0);
            command.reply(0x0090, Command.putTime(out, System.currentTimeMillis()).array());
        }
        for (DoorSensor sensor : DevicesInRange.of(DoorSensor.class)) {
            if (type == DOOR_SENSOR_ACCESSORY && sensor.lockNukiId == device.nukiId) {
                ByteBuffer out = Command.le(1 + 1 + 3 + 3 + 4 + 2 + 1 + 7).put((byte) type).put((byte) 1);
                for (short part : FirmwareImage.parse(sensor.firmwareVersion)) {
                    out.put((byte) part);
                }
                out.put((byte) 1).put((byte) 0).put((byte) 0).putInt(sensor.nukiId).putShort((short) 0).put((byte) 0);
                command.reply(0x0090, Command.putTime(out, System.currentTimeMillis()).array());
            }
        }
        command.complete();
    }

    // ---- keypad codes ----

    /**
     * Add keypad code (65, AuthorizationCommand): the code, name (20), time limited, the allowed times, challenge, PIN;
     * answered with the new code's id (66), or too many codes (41), or the code taken (42).
     */
    static void addKeypadCode(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        int value = in.getInt();
        String name = readName(in, 20);
        boolean timeLimited = in.get() == 1;
        byte[] allowedTimes = read(in, 19);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        if (device.keypadCodes.size() >= device.maxKeypadCodes) {
            command.error(ERROR_TOO_MANY_CODES);
            return;
        }
        if (device.keypadCodeWithValue(value) != null) {
            command.error(ERROR_CODE_TAKEN);
            return;
        }
        int id = 1;
        for (KeypadCode code : device.keypadCodes) {
            id = Math.max(id, code.id + 1);
        }
        KeypadCode code = new KeypadCode(id);
        code.code = value;
        code.name = name;
        code.timeLimited = timeLimited;
        code.allowedTimes = allowedTimes;
        device.keypadCodes.add(code);
        command.reply(KEYPAD_CODE_ID, Command.le(2).putShort((short) id).array());
    }

    /**
     * Keypad codes (67, CommandTable.REQUEST_KEYPAD_CODES): the first code's index and how many, challenge, PIN;
     * answered with the count (68), each code (69) and complete.
     */
    static void keypadCodes(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int offset = command.payload.getShort() & 0xFFFF;
        int count = command.payload.getShort() & 0xFFFF;
        if (!challengeAndPin(command, 0)) {
            return;
        }
        List<KeypadCode> codes = new ArrayList<>(device.keypadCodes);
        command.reply(KEYPAD_CODE_COUNT, Command.le(2).putShort((short) codes.size()).array());
        for (int i = offset; i < codes.size() && i < offset + count; i++) {
            command.reply(KEYPAD_CODE, keypadCodeEntry(codes.get(i)));
        }
        command.complete();
    }

    /** A code as the code message reads it (AuthorizationEntryResponse, ClientCommand): the allowed times only when time limited. */
    static byte[] keypadCodeEntry(KeypadCode code) {
        ByteBuffer out = Command.le(2 + 4 + 20 + 1 + 7 + 7 + 2 + 1 + 19).putShort((short) code.id).putInt(code.code);
        Command.putName(out, code.name, 20).put((byte) (code.enabled ? 1 : 0));
        Command.putTime(out, code.createdAt);
        Command.putTime(out, code.lastActiveAt);
        out.putShort((short) code.lockCount).put((byte) (code.timeLimited ? 1 : 0));
        if (code.timeLimited) {
            out.put(code.allowedTimes);
        }
        return Command.written(out);
    }

    /**
     * Update keypad code (70, KeypadCodeCommand): the code's id (2 bytes), the code, name (20), enabled, time limited,
     * the allowed times, challenge, PIN; complete, or the code taken by another (42).
     */
    static void updateKeypadCode(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        int id = in.getShort() & 0xFFFF;
        int value = in.getInt();
        String name = readName(in, 20);
        boolean enabled = in.get() == 1;
        boolean timeLimited = in.get() == 1;
        byte[] allowedTimes = read(in, 19);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        KeypadCode code = device.keypadCode(id);
        KeypadCode holder = device.keypadCodeWithValue(value);
        if (code == null) {
            command.error(ERROR_BAD_PARAMETER);
        } else if (holder != null && holder != code) {
            command.error(ERROR_CODE_TAKEN);
        } else {
            code.code = value;
            code.name = name;
            code.enabled = enabled;
            code.timeLimited = timeLimited;
            code.allowedTimes = allowedTimes;
            command.complete();
        }
    }

    /** Remove keypad code (71): the code's id (2 bytes), challenge, PIN (opener 2 bytes, door 4); complete. */
    static void removeKeypadCode(AdministeredDevice device, Command command, int pinWidth) {
        if (!command.authorized()) {
            return;
        }
        int id = command.payload.getShort() & 0xFFFF;
        if (!challengeAndPin(command, pinWidth)) {
            return;
        }
        KeypadCode code = device.keypadCode(id);
        if (code == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        device.keypadCodes.remove(code);
        command.complete();
    }

    /** Delete all keypad codes (72, CommandTable.OPENER_DELETE_ALL_KEYPAD_CODES): challenge, PIN; complete. */
    static void deleteAllKeypadCodes(AdministeredDevice device, Command command) {
        if (command.authorized() && challengeAndPin(command, 0)) {
            device.keypadCodes.clear();
            command.complete();
        }
    }

    /**
     * Check keypad code (110, KeypadPinCommand): the code, challenge, PIN; a code the device holds is answered with its
     * id (66), a code it does not hold yet with "valid" (49).
     */
    static void checkKeypadCode(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        int value = command.payload.getInt();
        if (!challengeAndPin(command, 0)) {
            return;
        }
        KeypadCode code = device.keypadCodeWithValue(value);
        if (code == null) {
            command.error(ERROR_CODE_VALID);
        } else {
            command.reply(KEYPAD_CODE_ID, Command.le(2).putShort((short) code.id).array());
        }
    }

    // ---- fingerprints ----

    /** Add fingerprint (149): its id (32), the keypad code's id (2 bytes), name (32), challenge, PIN; complete. */
    static void addFingerprint(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = read(command.payload, 32);
        int keypadCodeId = command.payload.getShort() & 0xFFFF;
        String name = readName(command.payload, 32);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        device.fingerprints.add(new Fingerprint(id, name, keypadCodeId));
        command.complete();
    }

    /** Update fingerprint (150): its id (32), name (32), challenge, PIN; complete. */
    static void updateFingerprint(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = read(command.payload, 32);
        String name = readName(command.payload, 32);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        Fingerprint fingerprint = device.fingerprint(id);
        if (fingerprint == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        fingerprint.name = name;
        command.complete();
    }

    /** Remove fingerprint (151): its id (32), challenge, PIN; complete. */
    static void removeFingerprint(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] id = read(command.payload, 32);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        Fingerprint fingerprint = device.fingerprint(id);
        if (fingerprint == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        device.fingerprints.remove(fingerprint);
        command.complete();
    }

    /** Fingerprint entries (152): challenge, PIN; answered with each (153: its keypad code's id, its id, name) and complete. */
    static void fingerprintEntries(AdministeredDevice device, Command command) {
        if (!command.authorized() || !challengeAndPin(command, 0)) {
            return;
        }
        for (Fingerprint fingerprint : device.fingerprints) {
            ByteBuffer out = Command.le(2 + 32 + 32).putShort((short) fingerprint.keypadCodeId).put(fingerprint.id);
            command.reply(FINGERPRINT, Command.putName(out, fingerprint.name, 32).array());
        }
        command.complete();
    }

    // ---- firmware and factory reset ----

    /**
     * The firmware transfer's header (42, SizedDataPacket): the image's checksum (its first 3 bytes), the image's size
     * and the app's packet count. The image's parts follow on the NRDI characteristic; once all have arrived the
     * device completes the transfer under the header's authorization.
     */
    static void firmwareTransferHeader(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        synchronized (device) {
            device.transferChecksum = read(command.payload, 3);
            device.transferSize = command.payload.getInt();
            device.transferHeader = command;
            device.transferred.reset();
            device.part.reset();
            device.receivedImage = null;
        }
    }

    /**
     * The smart lock's firmware transfer header (42, ExtendedRequest2 as FirmwareTransferOperation sends it: the new
     * version, one byte a part, the image's size and the PIN), acknowledged at once; the image follows in the packets
     * of its PacketizedTransfer (the message id 43, the index of the packet's first 16-byte chunk in 4 bytes, whole
     * chunks) and the lock completes the transfer again once all of it has come.
     */
    static void chunkedTransferHeader(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.position(command.payload.position() + 3);
        int size = command.payload.getInt();
        if (!pinMatches(command, 0)) {
            return;
        }
        synchronized (device) {
            device.transferChecksum = null;
            device.transferSize = size;
            device.transferHeader = command;
            device.transferred.reset();
            device.part.reset();
            device.receivedImage = null;
        }
        command.complete();
    }

    /**
     * A firmware packet on the NRDI characteristic (FirmwareTransferOperation2): either the message id (43), the index
     * of its first part and whole 64-byte parts (MtuFirmwareSplitter), or one of the 20-byte frames that carry a part
     * with its CRC-16 (FixedFirmwareSplitter: the first frame led by the message id, each by the part's and the
     * frame's number).
     */
    @Override
    protected boolean receiveData(byte[] value) {
        dataPacket(value);
        return true;
    }

    private void dataPacket(byte[] value) {
        Command header;
        synchronized (this) {
            header = transferHeader;
            if (header == null) {
                return;
            }
            ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            if (transferChecksum == null) {
                // the smart lock's packets: the chunk index, then whole 16-byte chunks
                if (value.length < 6 || (in.getShort() & 0xFFFF) != FIRMWARE_DATA || in.getInt() * 16 != transferred.size()) {
                    return;
                }
                transferred.write(value, 6, value.length - 6);
            } else if (value.length >= 4 + FIRMWARE_PART && (in.getShort() & 0xFFFF) == FIRMWARE_DATA) {
                in.getShort();
                transferred.write(value, 4, (value.length - 4) / FIRMWARE_PART * FIRMWARE_PART);
            } else {
                in.rewind();
                int frameHeader = part.size() == 0 ? 4 : 2;
                if (part.size() == 0 && (value.length < 4 || (in.getShort() & 0xFFFF) != FIRMWARE_DATA)) {
                    return;
                }
                part.write(value, frameHeader, value.length - frameHeader);
                if (part.size() >= FIRMWARE_PART + 2) {
                    byte[] encoded = Arrays.copyOf(part.toByteArray(), FIRMWARE_PART + 2);
                    part.reset();
                    int crc = ByteEncoder.crc16(encoded, 0, FIRMWARE_PART);
                    if ((encoded[FIRMWARE_PART] & 0xFF) != (crc & 0xFF) || (encoded[FIRMWARE_PART + 1] & 0xFF) != (crc >> 8 & 0xFF)) {
                        transferHeader = null;
                        header.error(ERROR_BAD_CRC);
                        return;
                    }
                    transferred.write(encoded, 0, FIRMWARE_PART);
                }
            }
            if (transferred.size() < transferSize) {
                return;
            }
            byte[] image = Arrays.copyOf(transferred.toByteArray(), transferSize);
            transferHeader = null;
            if (transferChecksum != null && !Arrays.equals(Arrays.copyOf(sha256(image), 3), transferChecksum)) {
                header.error(ERROR_BAD_CHECKSUM);
                return;
            }
            receivedImage = image;
        }
        try {
            Thread.sleep(storeMillis);
        } catch (InterruptedException e) {
            return;
        }
        header.complete();
    }

    /** Whether the checksum the app sends is the received image's (its SHA-256, as many bytes as the app sends). */
    boolean checksumMatches(byte[] checksum) {
        byte[] image = receivedImage;
        return image != null && checksum.length > 0 && checksum.length <= 32
                && Arrays.equals(Arrays.copyOf(sha256(image), checksum.length), checksum);
    }

    /** Verify firmware (43, CommandTable.VERIFY_FIRMWARE): the checksum, challenge, PIN; complete, or a bad checksum (35). */
    static void verifyFirmware(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] checksum = read(command.payload, command.payload.remaining() - 32 - device.sessionPinWidth());
        if (!challengeAndPin(command, 0)) {
            return;
        }
        if (device.checksumMatches(checksum)) {
            command.complete();
        } else {
            command.error(ERROR_BAD_CHECKSUM);
        }
    }

    /** Install firmware at once (45, BytePacket): the checksum, the install flag, PIN (2 bytes); the device runs the image. */
    static void installFirmware(AdministeredDevice device, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] checksum = read(command.payload, command.payload.remaining() - 3);
        command.payload.get();
        if (pinMatches(command, 2)) {
            install(device, command, checksum);
        }
    }

    /** Install firmware in maintenance mode (44, plain on the general characteristic): the checksum. */
    static void installFirmwareInMaintenance(AdministeredDevice device, Command command) {
        install(device, command, command.rest());
    }

    private static void install(AdministeredDevice device, Command command, byte[] checksum) {
        if (!device.checksumMatches(checksum)) {
            command.error(ERROR_BAD_CHECKSUM);
            return;
        }
        short[] version = imageVersion(device.receivedImage);
        device.firmwareVersion = version[0] + "." + version[1] + "." + version[2];
        device.receivedImage = null;
        command.complete();
    }

    /**
     * Factory reset (24, plain on the general characteristic): the device forgets its authorizations, codes,
     * fingerprints and log, takes its factory PIN again and returns to pairing mode (out of maintenance mode).
     */
    static void factoryReset(AdministeredDevice device, Command command) {
        device.authorizations.clear();
        device.keypadCodes.clear();
        device.fingerprints.clear();
        device.log.clear();
        device.securityPin = device.factoryPin;
        device.loggingEnabled = true;
        device.activityLogDebug = false;
        device.resetFamilyState();
        device.mode = Mode.PAIRING;
        device.maintenance = false;
        command.complete();
    }
}
