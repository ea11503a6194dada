// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleConstants;
import io.obdavia.BleUuids.GdioUuids;
import io.obdavia.BleUuids.GenericUuids;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A keypad, on the generic maintenance service that the app reaches keypads on (BleUuids.GenericUuids, as
 * KeypadIndicationRegistrar registers it), or a keypad 2 (with a fingerprint sensor) on the GDIO maintenance service
 * (GdioUuids, FirmwareIndicationRegistrar's); both advertise service data under the keypad group's service (the keypad
 * scanner's, with the device type: 12, a keypad 2's 16) and under the primary service the app's scan filters on. It pairs as the fob does
 * ({@link MaintenancePairing}) and then takes its commands sealed under auth id -1, answering as the keypad's reply
 * tables (CommandType2, a keypad 2's CommandType) read them: status 6, error 7. It keeps the authorization on the device
 * it is paired with (set with 0x10, read as message 0x12), its settings (0x13 and a keypad 2's 0x15; read as message
 * 0x14), its maintenance PIN (0 from the factory; commands that carry one refuse another with 0x20, as does the
 * master PIN, the devices' security PIN setting, for a factory reset), a keypad 2's fingerprints (enrolled with 0x21 in
 * {@link #enrollmentTouches} touches, each answered by the steps left, 0x21, and at the end by the new id, 0x22; a touch
 * the sensor rejects is answered by an error naming the step to repeat; listed with 0x24, checked with 0x25 against
 * the finger on the sensor, removed with 0x2C) and its firmware: the status (message 0x30), a transfer (header 0x31;
 * the image's parts on the no-response characteristic; an image begins with its version, major, minor and patch) and
 * the update (0x33: the image's length and SHA-256), after which it restarts on the new version in maintenance (pairing)
 * mode, the link dropped, where the app's install check finds it and pairs with it again to read its version.
 */
public class Keypad extends Device {

    public static final int FACTORY_RESET = 0x0E;
    public static final int SET_AUTHORIZATION = 0x10;
    public static final int AUTHORIZATION_DATA = 0x12;
    public static final int SET_CONFIG = 0x13;
    public static final int CONFIG = 0x14;
    public static final int SET_KEYPAD2_CONFIG = 0x15;
    public static final int LEAVE_MAINTENANCE = 0x1B;
    public static final int SET_MAINTENANCE_PIN = 0x1D;
    public static final int VERIFY_MAINTENANCE_PIN = 0x20;
    public static final int ENROLL_FINGERPRINT = 0x21;
    public static final int FINGERPRINT_ID = 0x22;
    public static final int ABORT_ENROLLMENT = 0x23;
    public static final int READ_FINGERPRINT_IDS = 0x24;
    public static final int CHECK_FINGERPRINT = 0x25;
    public static final int REMOVE_FINGERPRINT = 0x2C;
    public static final int FIRMWARE_STATUS = 0x30;
    public static final int FIRMWARE_HEADER = 0x31;
    public static final int FIRMWARE_DATA = 0x32;
    public static final int FIRMWARE_UPDATE = 0x33;

    public static final int ERROR_WRONG_PIN = 0x20;
    public static final int ERROR_BAD_PARAMETER = 0x21;
    public static final int ERROR_FINGERPRINTS_FULL = 50;
    public static final int ERROR_NO_MATCH = 51;
    /** The errors of a touch the sensor rejects (the step is repeated): iteration failed, low quality, low coverage, low mobility. */
    public static final int ERROR_ITERATION_FAILED = 48;
    public static final int ERROR_LOW_QUALITY = 53;
    public static final int ERROR_LOW_COVERAGE = 54;
    public static final int ERROR_LOW_MOBILITY = 55;

    static final HandlerTable<Keypad> TABLE = MaintenancePairing.register(Device.<Keypad>baseTable(), false)
            .message(AUTHORIZATION_DATA, Keypad::authorizationData)
            .message(CONFIG, Keypad::config)
            .message(FIRMWARE_STATUS, Keypad::firmwareStatus)
            .command(FACTORY_RESET, Keypad::factoryReset)
            .command(SET_AUTHORIZATION, Keypad::setAuthorization)
            .command(SET_CONFIG, Keypad::setConfig)
            .command(SET_KEYPAD2_CONFIG, Keypad::setKeypad2Config)
            .command(LEAVE_MAINTENANCE, Keypad::leaveMaintenance)
            .command(SET_MAINTENANCE_PIN, Keypad::setMaintenancePin)
            .command(VERIFY_MAINTENANCE_PIN, Keypad::verifyMaintenancePin)
            .command(ENROLL_FINGERPRINT, Keypad::enrollFingerprint)
            .command(ABORT_ENROLLMENT, Keypad::abortEnrollment)
            .command(READ_FINGERPRINT_IDS, Keypad::readFingerprintIds)
            .command(CHECK_FINGERPRINT, Keypad::checkFingerprint)
            .command(REMOVE_FINGERPRINT, Keypad::removeFingerprint)
            .command(FIRMWARE_HEADER, Keypad::firmwareHeader)
            .command(FIRMWARE_UPDATE, Keypad::firmwareUpdate);

    public final boolean keypad2;
    public volatile int maintenancePin;
    public final int masterPin;
    // the paired device's authorization (0x10)
    public int pairedNukiId;
    public String pairedName = "";
    public int pairedAuthId;
    public int pairedType;
    public byte[] pairedKey;
    public int featureFlags;
    // settings
    public volatile String keypadName;
    public int buttonMode;
    public int ledBrightness = 3;
    public int lockAction = 2;
    public int ledMode;
    public int batteryType;
    public int voltage = 3000;
    public int temperature = 21;
    public volatile boolean inMaintenance = true;
    // fingerprints (a keypad 2's)
    public final List<byte[]> fingerprints = new CopyOnWriteArrayList<>();
    public int maxFingerprints = 20;
    public int enrollmentTouches = 3;
    /** The errors the sensor answers the next touches of an enrollment with, one a touch (each touch is repeated). */
    public final List<Integer> rejectedTouches = new CopyOnWriteArrayList<>();
    /** The finger on the sensor when a check reads one: null for the first enrolled fingerprint's. */
    public volatile byte[] fingerOnSensor;
    final FirmwareImage transfer = new FirmwareImage();

    public Keypad(String address, int nukiId, Mode mode, String securityPin) {
        this(address, nukiId, mode, securityPin, false);
    }

    public Keypad(String address, int nukiId, Mode mode, String securityPin, boolean keypad2) {
        super(address, nukiId, String.format(keypad2 ? "Keypad 2 %06X" : "Keypad %06X", nukiId & 0xFFFFFF), mode, securityPin);
        this.keypad2 = keypad2;
        masterPin = Integer.parseInt(securityPin);
        keypadName = name;
        firmwareVersion = "1.9.2";
    }

    @Override
    protected HandlerTable<Keypad> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return keypad2 ? layout(GdioUuids.MAINTENANCE_SERVICE, new UUID[] {GdioUuids.GDIO, GdioUuids.EDIO, GdioUuids.NRDI})
                : layout(GenericUuids.MAINTENANCE_SERVICE, new UUID[] {GenericUuids.GDIO, GenericUuids.EDIO, GenericUuids.NRDI});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceData(GdioUuids.PRIMARY_SERVICE), serviceData(BleConstants.KeypadUuids.keypadServiceUuid, (byte) (keypad2 ? 16 : 12)));
    }

    @Override
    protected String modelNumber() {
        return keypad2 ? "Keypad 2" : "Keypad";
    }

    @Override
    protected int statusId() {
        return 6;
    }

    @Override
    protected int errorId() {
        return 7;
    }

    /** The image's packets (KeypadFirmwareTransferCommand): each part's first packet leads with the data message's id, 0x32. */
    @Override
    protected boolean receiveData(byte[] packet) {
        synchronized (transfer) {
            boolean taken = transfer.takePacket(packet, FIRMWARE_DATA);
            byte[] data = transfer.data();
            if (taken && data.length >= 3) {
                transfer.version = new short[] {(short) (data[0] & 0xFF), (short) (data[1] & 0xFF), (short) (data[2] & 0xFF)};
            }
            return taken;
        }
    }

    /** Whether the maintenance PIN read next (4 bytes) is the keypad's; refuses the command with a wrong PIN otherwise. */
    private boolean maintenancePinMatches(Command command) {
        if (command.payload.getInt() != maintenancePin) {
            command.error(ERROR_WRONG_PIN);
            return false;
        }
        return true;
    }

    /** Message 0x12 (AuthorizationDataResponse): the paired device's id, the authorization's id, its type and the device's name. */
    static void authorizationData(Keypad keypad, Command command) {
        if (command.authorized()) {
            ByteBuffer out = Command.le(41).putInt(keypad.pairedNukiId).putInt(keypad.pairedAuthId).put((byte) keypad.pairedType);
            command.reply(AUTHORIZATION_DATA, Command.putName(out, keypad.pairedName, 32).array());
        }
    }

    /** Message 0x14 (LockStatusResponse): name, button mode, LED brightness, lock action, voltage and temperature. */
    static void config(Keypad keypad, Command command) {
        if (command.authorized()) {
            ByteBuffer out = Command.putName(Command.le(38), keypad.keypadName, 32);
            command.reply(CONFIG, out.put((byte) keypad.buttonMode).put((byte) keypad.ledBrightness).put((byte) keypad.lockAction)
                    .putShort((short) keypad.voltage).put((byte) keypad.temperature).array());
        }
    }

    /**
     * Message 0x30 (FirmwareStatusResponse): current and partial version, the parts received, the MTU, the variant (KeypadType's:
     * 0 a keypad, 1 a keypad 2), whether the size is expected.
     */
    static void firmwareStatus(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer out = Command.le(18);
        for (short part : FirmwareImage.parse(keypad.firmwareVersion)) {
            out.putShort(part);
        }
        synchronized (keypad.transfer) {
            for (short part : keypad.transfer.version) {
                out.putShort(part);
            }
            out.putShort((short) keypad.transfer.receivedParts);
        }
        command.reply(FIRMWARE_STATUS, out.putShort((short) 20).put((byte) (keypad.keypad2 ? 1 : 0)).put((byte) 1).array());
    }

    /** 0x0E: the master flag and the PIN (the master PIN or the maintenance PIN); the keypad forgets all it was given and its pairing. */
    static void factoryReset(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean master = command.payload.get() != 0;
        int pin = command.payload.getInt();
        if (pin != (master ? keypad.masterPin : keypad.maintenancePin)) {
            command.error(ERROR_WRONG_PIN);
            return;
        }
        command.complete();
        keypad.maintenancePin = 0;
        keypad.pairedNukiId = 0;
        keypad.pairedName = "";
        keypad.pairedAuthId = 0;
        keypad.pairedKey = null;
        keypad.keypadName = keypad.name;
        keypad.fingerprints.clear();
        keypad.authorizations.clear();
        keypad.mode = Mode.PAIRING;
    }

    /** 0x10: the paired device's id and name, the authorization's id and key, the keypad's type and the feature flags. */
    static void setAuthorization(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        keypad.pairedNukiId = command.payload.getInt();
        keypad.pairedName = Fob.readName(command.payload);
        keypad.pairedAuthId = command.payload.getInt();
        keypad.pairedKey = new byte[32];
        command.payload.get(keypad.pairedKey);
        keypad.pairedType = command.payload.get() & 0xFF;
        keypad.featureFlags = command.payload.get() & 0xFF;
        for (AdministeredDevice device : DevicesInRange.of(AdministeredDevice.class)) {
            if (device.nukiId == keypad.pairedNukiId) {
                device.keypad = keypad; // the device's accessory info names its keypad
            }
        }
        command.complete();
    }

    /** 0x13: name, button mode, LED brightness, lock action. */
    static void setConfig(Keypad keypad, Command command) {
        if (command.authorized()) {
            keypad.keypadName = Fob.readName(command.payload);
            keypad.buttonMode = command.payload.get();
            keypad.ledBrightness = command.payload.get();
            keypad.lockAction = command.payload.get();
            command.complete();
        }
    }

    /** 0x15 (keypad 2): LED mode, LED brightness, button mode, lock action, battery type. */
    static void setKeypad2Config(Keypad keypad, Command command) {
        if (command.authorized()) {
            keypad.ledMode = command.payload.get();
            keypad.ledBrightness = command.payload.get();
            keypad.buttonMode = command.payload.get();
            keypad.lockAction = command.payload.get();
            keypad.batteryType = command.payload.get();
            command.complete();
        }
    }

    static void leaveMaintenance(Keypad keypad, Command command) {
        if (command.authorized()) {
            keypad.inMaintenance = false;
            command.complete();
        }
    }

    /** 0x1D: the current maintenance PIN, then the new one. */
    static void setMaintenancePin(Keypad keypad, Command command) {
        if (command.authorized() && keypad.maintenancePinMatches(command)) {
            keypad.maintenancePin = command.payload.getInt();
            command.complete();
        }
    }

    /** 0x20: the PIN and whether it is the master PIN. */
    static void verifyMaintenancePin(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        int pin = command.payload.getInt();
        boolean master = command.payload.get() != 0;
        if (pin != (master ? keypad.masterPin : keypad.maintenancePin)) {
            command.error(ERROR_WRONG_PIN);
            return;
        }
        command.complete();
    }

    /**
     * 0x21: the maintenance PIN. The keypad accepts, then reads the finger touch by touch: each touch is answered by the
     * steps left (a rejected one by its error, and repeated), the last by the new fingerprint's id.
     */
    static void enrollFingerprint(Keypad keypad, Command command) {
        if (!command.authorized() || !keypad.maintenancePinMatches(command)) {
            return;
        }
        if (keypad.fingerprints.size() >= keypad.maxFingerprints) {
            command.error(ERROR_FINGERPRINTS_FULL);
            return;
        }
        command.accepted();
        for (int left = keypad.enrollmentTouches - 1; left >= 0; left--) {
            if (!keypad.rejectedTouches.isEmpty()) {
                command.error(keypad.rejectedTouches.remove(0));
                left++;
                continue;
            }
            command.reply(ENROLL_FINGERPRINT, new byte[] {(byte) left});
        }
        byte[] id = new byte[32];
        RANDOM.nextBytes(id);
        keypad.fingerprints.add(id);
        command.reply(FINGERPRINT_ID, id);
    }

    static void abortEnrollment(Keypad keypad, Command command) {
        if (command.authorized()) {
            keypad.rejectedTouches.clear();
            command.complete();
        }
    }

    /** 0x24: the maintenance PIN; each enrolled fingerprint's id, then complete. */
    static void readFingerprintIds(Keypad keypad, Command command) {
        if (!command.authorized() || !keypad.maintenancePinMatches(command)) {
            return;
        }
        for (byte[] id : keypad.fingerprints) {
            command.reply(FINGERPRINT_ID, id);
        }
        command.complete();
    }

    /** 0x25: the maintenance PIN, how long to wait for the finger, the check's step; the id of the finger read, or no match. */
    static void checkFingerprint(Keypad keypad, Command command) {
        if (!command.authorized() || !keypad.maintenancePinMatches(command)) {
            return;
        }
        command.accepted();
        byte[] finger = keypad.fingerOnSensor != null ? keypad.fingerOnSensor : keypad.fingerprints.isEmpty() ? null : keypad.fingerprints.get(0);
        for (byte[] id : keypad.fingerprints) {
            if (finger != null && Arrays.equals(id, finger)) {
                command.reply(FINGERPRINT_ID, id);
                return;
            }
        }
        command.error(ERROR_NO_MATCH);
    }

    /** 0x2C: the fingerprint's id, then the maintenance PIN (two bytes for up to four digits, else four). */
    static void removeFingerprint(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        int pinLength = String.valueOf(keypad.maintenancePin).length() <= 4 ? 2 : 4;
        byte[] id = new byte[Math.max(0, command.payload.remaining() - pinLength)];
        command.payload.get(id);
        int pin = pinLength == 2 ? command.payload.getShort() & 0xFFFF : command.payload.getInt();
        if (pin != keypad.maintenancePin) {
            command.error(ERROR_WRONG_PIN);
            return;
        }
        for (byte[] enrolled : keypad.fingerprints) {
            if (Arrays.equals(enrolled, id)) {
                keypad.fingerprints.remove(enrolled);
                command.complete();
                return;
            }
        }
        command.error(ERROR_BAD_PARAMETER);
    }

    /** 0x31: the image's checksum as the server gives it; a new transfer begins. */
    static void firmwareHeader(Keypad keypad, Command command) {
        if (command.authorized()) {
            synchronized (keypad.transfer) {
                keypad.transfer.start(new short[] {0, 0, 0}, 0);
            }
        }
    }

    /**
     * 0x33: the image's length and SHA-256; the keypad installs the image it received if they match, else refuses it. It
     * then restarts on it, in maintenance (pairing) mode.
     */
    static void firmwareUpdate(Keypad keypad, Command command) {
        if (!command.authorized()) {
            return;
        }
        int length = command.payload.getInt();
        byte[] sha256 = new byte[32];
        command.payload.get(sha256);
        synchronized (keypad.transfer) {
            if (!keypad.transfer.matches(length, sha256)) {
                command.error(ERROR_BAD_PARAMETER);
                return;
            }
            keypad.firmwareVersion = keypad.transfer.versionName();
            keypad.transfer.start(new short[] {0, 0, 0}, 0);
        }
        command.complete();
        keypad.mode = Mode.PAIRING;
        command.link.drop();
    }
}
