// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.DoorUuids;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * A smart door: the door's services of BleUuids (pairing service, door service with its plain, user-specific and
 * no-response characteristics) and its advertisement (the beacon in normal operation, the service data under its
 * advertised service). It pairs as the smart lock does (DoorPairingProcess runs the same exchange) and answers as
 * NukiCommand's reply classes read it: its states (12, DoorStatesResponse), config (21, DoorConfigResponse), firmware
 * state (41, DoorFirmwareTransferStatusResponse), log entry count (51, ConfigCommand2) and door sensor settings (89).
 * Its lock actions (command 13, with the challenge) turn its bolt as the smart lock's do: accepted, its states while
 * it turns and once there, a log entry, complete. Beyond what it shares with the opener ({@link AdministeredDevice})
 * it takes its activation (26: challenge, PIN) and deactivation (40: the maintenance PIN, challenge, PIN; a wrong
 * maintenance PIN is refused with 0x50), each written to its log, its config (19), its door sensor settings (87, 88)
 * and the request for its signature for the payment check (0x101: challenge, PIN; answered by 0x102, its signature, then complete).
 */
public class Door extends AdministeredDevice {

    public static final int ACTIVATION = 0x001A;
    public static final int DEACTIVATION = 0x0028;
    public static final int SET_DOOR_SENSOR_CONFIG = 0x0057;
    public static final int READ_DOOR_SENSOR_CONFIG = 0x0058;
    public static final int DOOR_SENSOR_CONFIG = 0x0059;
    public static final int DOOR_SENSOR_LOGGING = 0x005C;
    public static final int DEVICE_INFO_LIST = 0x005E;
    public static final int DEVICE_INFO = 0x005F;
    public static final int ADD_TIME_CONTROL_ENTRY = 0x0039;
    public static final int TIME_CONTROL_ENTRY_ID = 0x003A;
    public static final int REMOVE_TIME_CONTROL_ENTRY = 0x003B;
    public static final int TIME_CONTROL_ENTRIES = 0x003C;
    public static final int TIME_CONTROL_ENTRY_COUNT = 0x003D;
    public static final int TIME_CONTROL_ENTRY = 0x003E;
    public static final int UPDATE_TIME_CONTROL_ENTRY = 0x003F;
    public static final int REBOOT = 0x0404;
    public static final int DELETE_ALL_KEYPAD_CODES = 0x0406;
    public static final int REQUEST_SIGNATURE = 0x0101;
    public static final int SIGNATURE = 0x0102;

    public static final int ERROR_WRONG_MAINTENANCE_PIN = 0x50;
    /** The log entry types of the door's own events: activated (8), deactivated (9). */
    public static final int LOG_ACTIVATION = 8;
    public static final int LOG_DEACTIVATION = 9;
    /** The log entry of the door sensor's logging turned on or off (7). */
    public static final int LOG_DOOR_SENSOR_LOGGING = 7;
    /** How many time control entries the door keeps. */
    public static final int MAX_TIME_CONTROL_ENTRIES = 20;

    static final HandlerTable<Door> TABLE = Pairing.register(Device.<Door>baseTable())
            .message(SmartLock.STATES, Door::states)
            .message(SmartLock.FIRMWARE_STATUS, AdministeredDevice::firmwareState)
            .message(DEBUG_SETTINGS, AdministeredDevice::debugSettings)
            .message(SmartLock.BATTERY_REPORT, Door::batteryReport)
            .command(SmartLock.LOCK_ACTION, Door::lockAction)
            .command(ADD_AUTHORIZATION, AdministeredDevice::addAuthorization)
            .command(AUTHORIZATION_ENTRIES, AdministeredDevice::authorizationEntries)
            .command(UPDATE_AUTHORIZATION, AdministeredDevice::updateAuthorization)
            .command(REMOVE_AUTHORIZATION, AdministeredDevice::removeAuthorization)
            .command(READ_CONFIG, AdministeredDevice::readConfig)
            .command(SET_CONFIG, Door::setConfig)
            .command(READ_ADVANCED_CONFIG, AdministeredDevice::readAdvancedConfig)
            .command(SET_ADVANCED_CONFIG, AdministeredDevice::setAdvancedConfig)
            .command(READ_KEYPAD2_CONFIG, AdministeredDevice::readKeypad2Config)
            .command(SET_KEYPAD2_CONFIG, AdministeredDevice::setKeypad2Config)
            .command(SET_SECURITY_PIN, (door, command) -> setSecurityPin(door, command, 0))
            .command(VERIFY_SECURITY_PIN, AdministeredDevice::verifySecurityPin)
            .command(SmartLock.UPDATE_TIME, (door, command) -> updateTime(door, command, 0))
            .command(SET_DEBUG_SETTINGS, (door, command) -> setDebugSettings(door, command, 4))
            .command(REQUEST_LOG_ENTRIES, AdministeredDevice::logEntries)
            .command(ADD_KEYPAD_CODE, AdministeredDevice::addKeypadCode)
            .command(REQUEST_KEYPAD_CODES, AdministeredDevice::keypadCodes)
            .command(UPDATE_KEYPAD_CODE, AdministeredDevice::updateKeypadCode)
            .command(REMOVE_KEYPAD_CODE, (door, command) -> removeKeypadCode(door, command, 4))
            .command(CHECK_KEYPAD_CODE, AdministeredDevice::checkKeypadCode)
            .command(ADD_FINGERPRINT, AdministeredDevice::addFingerprint)
            .command(UPDATE_FINGERPRINT, AdministeredDevice::updateFingerprint)
            .command(REMOVE_FINGERPRINT, AdministeredDevice::removeFingerprint)
            .command(REQUEST_FINGERPRINTS, AdministeredDevice::fingerprintEntries)
            .command(FIRMWARE_TRANSFER_HEADER, AdministeredDevice::firmwareTransferHeader)
            .command(VERIFY_FIRMWARE, AdministeredDevice::verifyFirmware)
            .command(INSTALL_FIRMWARE, AdministeredDevice::installFirmware)
            .command(INSTALL_FIRMWARE_MAINTENANCE, AdministeredDevice::installFirmwareInMaintenance)
            .command(FACTORY_RESET, AdministeredDevice::factoryReset)
            .command(ACTIVATION, Door::activation)
            .command(DEACTIVATION, Door::deactivation)
            .command(SET_DOOR_SENSOR_CONFIG, Door::setDoorSensorConfig)
            .command(READ_DOOR_SENSOR_CONFIG, Door::readDoorSensorConfig)
            .command(DOOR_SENSOR_LOGGING, Door::setDoorSensorLogging)
            .command(ENABLE_LOGGING, AdministeredDevice::enableLogging)
            .command(REBOOT, (door, command) -> acknowledge(door, command, 0))
            .command(DELETE_ALL_KEYPAD_CODES, AdministeredDevice::deleteAllKeypadCodes)
            .command(REQUEST_ACCESSORY_INFO, AdministeredDevice::accessoryInfo)
            .command(DEVICE_INFO_LIST, Door::deviceInfoList)
            .command(ADD_TIME_CONTROL_ENTRY, Door::addTimeControlEntry)
            .command(REMOVE_TIME_CONTROL_ENTRY, Door::removeTimeControlEntry)
            .command(TIME_CONTROL_ENTRIES, Door::timeControlEntries)
            .command(UPDATE_TIME_CONTROL_ENTRY, Door::updateTimeControlEntry)
            .command(REQUEST_SIGNATURE, Door::signature);

    public volatile int lockState = SmartLock.LOCKED;
    /** How long the bolt takes for a lock action. */
    public volatile long turnMillis = 200;
    public int trigger;
    public int lastLockAction;
    public int lastLockActionTrigger;
    public int lastLockActionCompletionStatus;
    public int doorSensorState;
    public boolean batteryCritical;
    public int configUpdateCount;
    // the config the app writes (19) and reads (21): its position, knob state, pairing, button and LED enabled, LED
    // brightness and fob actions
    public float latitude = 48.2f;
    public float longitude = 16.4f;
    public int knobState;
    public boolean pairingEnabled = true;
    public boolean buttonEnabled = true;
    public volatile boolean ledEnabled = true;
    public int ledBrightness = 3;
    public final int[] fobActions = new int[3];
    public volatile boolean activated = true;
    /** The maintenance PIN a deactivation must give (0: none set, any is taken). */
    public int maintenancePin;
    // door sensor settings: enabled, door-ajar delay, unlocked door warning, locked door warning
    public boolean doorSensorEnabled;
    public int doorAjarDelay = 60;
    public boolean unlockedDoorWarning;
    public boolean lockedDoorWarning;
    public volatile boolean doorSensorLogging;

    public Door(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Smart Door %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<Door> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(DoorUuids.PAIRING_SERVICE, new UUID[] {DoorUuids.PAIRING_GDIO},
                DoorUuids.DOOR_SERVICE, new UUID[] {DoorUuids.DOOR_GDIO, DoorUuids.DOOR_USDIO, DoorUuids.DOOR_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        byte[] data = serviceData(DoorUuids.ADVERTISED_SERVICE);
        return mode == Mode.PAIRING ? join(FLAGS, data) : join(beacon(100), data);
    }

    @Override
    protected String modelNumber() {
        return "Smart Door";
    }

    /** 1 pairing mode, 2 door mode. */
    int nukiState() {
        return mode == Mode.PAIRING ? 1 : 2;
    }

    static void states(Door door, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.STATES, door.statesPayload());
        }
    }

    /** The states as DoorStatesResponse reads them. */
    byte[] statesPayload() {
        ByteBuffer out = Command.le(19).put((byte) nukiState()).put((byte) lockState).put((byte) trigger);
        Command.putTime(out, System.currentTimeMillis());
        return out.put((byte) (batteryCritical ? 1 : 0)).put((byte) configUpdateCount).put((byte) 0)
                .put((byte) lastLockAction).put((byte) lastLockActionTrigger).put((byte) lastLockActionCompletionStatus)
                .put((byte) doorSensorState).put((byte) 0).put((byte) 0).array();
    }

    /** The config as DoorConfigResponse reads it. */
    @Override
    protected byte[] configPayload() {
        ByteBuffer out = Command.le(90).putInt(nukiId);
        Command.putName(out, name, 32).putFloat(latitude).putFloat(longitude).put((byte) knobState)
                .put((byte) (pairingEnabled ? 1 : 0)).put((byte) (buttonEnabled ? 1 : 0)).put((byte) (ledEnabled ? 1 : 0))
                .put((byte) ledBrightness);
        Command.putTime(out, System.currentTimeMillis()).put((byte) 0).put((byte) fobActions[0]).put((byte) fobActions[1])
                .put((byte) fobActions[2]).put((byte) 0).put((byte) (hasKeypad ? 1 : 0));
        for (short part : firmwareParts()) {
            out.putShort(part);
        }
        return Command.written(out.put((byte) 1).put((byte) 0).put((byte) 0).putShort((short) 0));
    }

    /**
     * Writes the config (19, CommandTable.SET_CONFIG, DeviceSettingsPacket): name, latitude, longitude, knob state,
     * pairing, button and LED enabled, LED brightness, timezone offset, DST mode, the three fob actions, single lock and
     * advertising mode (the door's write leaves both 0), challenge, PIN; the door keeps its config (21 reads it back)
     * and completes.
     */
    static void setConfig(Door door, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        String name = readName(in, 32);
        float latitude = in.getFloat();
        float longitude = in.getFloat();
        byte[] settings = read(in, 5);
        in.getShort();
        byte[] modes = read(in, 6);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        door.name = name;
        door.latitude = latitude;
        door.longitude = longitude;
        door.knobState = settings[0];
        door.pairingEnabled = settings[1] == 1;
        door.buttonEnabled = settings[2] == 1;
        door.ledEnabled = settings[3] == 1;
        door.ledBrightness = settings[4];
        door.fobActions[0] = modes[1];
        door.fobActions[1] = modes[2];
        door.fobActions[2] = modes[3];
        door.configUpdateCount++;
        command.complete();
    }

    /** The log entry count (ConfigCommand2): logging on, the number of entries, the door sensor and its logging on. */
    @Override
    protected byte[] logCountPayload() {
        return Command.le(5).put((byte) (loggingEnabled ? 1 : 0)).putShort((short) log.size())
                .put((byte) (doorSensorEnabled ? 1 : 0)).put((byte) (doorSensorLogging ? 1 : 0)).array();
    }

    /**
     * The firmware state (DoorFirmwareTransferStatusResponse): the running version, the version of an image being
     * transferred, the parts of it received, the lock mechanism type, a spare short, the last update, no update pending.
     */
    @Override
    protected byte[] firmwareStatePayload() {
        ByteBuffer out = Command.le(30);
        for (short part : firmwareParts()) {
            out.putShort(part);
        }
        for (short part : partialVersion()) {
            out.putShort(part);
        }
        out.putShort((short) firmwarePartsReceived()).put((byte) 0).putShort((short) 0);
        return Command.written(Command.putTime(out, System.currentTimeMillis()).put((byte) 0));
    }

    @Override
    protected void resetFamilyState() {
        lockState = SmartLock.LOCKED;
        activated = true;
        doorSensorEnabled = false;
        doorSensorLogging = false;
        timeControlEntries.clear();
    }

    /**
     * A lock action (command 13, LockActionRequest): the action, the app id, the flags and the challenge. The door
     * accepts it, reports its states while the bolt turns and once it is there, writes the log entry and completes.
     */
    static void lockAction(Door door, Command command) {
        if (!command.authorized()) {
            return;
        }
        int action = command.payload.get() & 0xFF;
        if (command.payload.remaining() == 4 + 1 + 32) {
            command.payload.getInt();
        }
        int flags = command.payload.get() & 0xFF;
        if (!command.challengeMatches()) {
            return;
        }
        int during;
        int after;
        switch (action) {
            case 1: during = SmartLock.UNLOCKING; after = SmartLock.UNLOCKED; break;
            case 2: case 6: during = SmartLock.LOCKING; after = SmartLock.LOCKED; break;
            case 3: during = SmartLock.UNLATCHING; after = SmartLock.UNLATCHED; break;
            case 4: case 5: during = SmartLock.UNLOCKED_LOCK_N_GO; after = SmartLock.LOCKED; break;
            default:
                command.error(ERROR_BAD_PARAMETER);
                return;
        }
        command.accepted();
        door.lockState = during;
        door.trigger = 0;
        command.reply(SmartLock.STATES, door.statesPayload());
        try {
            Thread.sleep(door.turnMillis);
        } catch (InterruptedException e) {
            return;
        }
        door.lastLockAction = action;
        door.lastLockActionTrigger = 0;
        door.lastLockActionCompletionStatus = 0;
        command.authorization.lockCount++;
        door.log(command.authorization, DeviceLogEntry.LOCK_ACTION, new byte[] {(byte) action, 0, (byte) flags, 0});
        door.lockState = after;
        command.reply(SmartLock.STATES, door.statesPayload());
        command.complete();
    }

    /** Activation (26, KeyDataPacket): challenge, PIN (4 bytes); complete, and an activation log entry. */
    /** Its signature (CommandTable.DOOR_REQUEST_SIGNATURE): an HMAC-SHA256 of its nukiId under its own key, then complete. */
    static void signature(Door door, Command command) {
        if (command.authorized() && challengeAndPin(command, 0)) {
            command.reply(SIGNATURE, Pairing.hmac(door.keyPair.getPrivateKey(), Command.le(4).putInt(door.nukiId).array()));
            command.complete();
        }
    }

    static void activation(Door door, Command command) {
        if (command.authorized() && challengeAndPin(command, 4)) {
            door.activated = true;
            door.log(command.authorization, LOG_ACTIVATION, new byte[0]);
            command.complete();
        }
    }

    /**
     * Deactivation (40, CommandTable.DOOR_DEACTIVATION): the maintenance PIN (0 when none), challenge, PIN; complete,
     * and a deactivation log entry; a maintenance PIN other than the door's is refused (0x50).
     */
    static void deactivation(Door door, Command command) {
        if (!command.authorized()) {
            return;
        }
        int maintenancePin = command.payload.getInt();
        if (!challengeAndPin(command, 0)) {
            return;
        }
        if (door.maintenancePin != 0 && maintenancePin != door.maintenancePin) {
            command.error(ERROR_WRONG_MAINTENANCE_PIN);
            return;
        }
        door.activated = false;
        door.log(command.authorization, LOG_DEACTIVATION, new byte[] {0});
        command.complete();
    }

    /**
     * Door sensor settings (87, ConfigCommand): enabled, the door-ajar delay, the unlocked and the locked door
     * warning, challenge, PIN (4 bytes); complete.
     */
    static void setDoorSensorConfig(Door door, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] settings = read(command.payload, 4);
        if (challengeAndPin(command, 4)) {
            door.doorSensorEnabled = settings[0] == 1;
            door.doorAjarDelay = settings[1] & 0xFF;
            door.unlockedDoorWarning = settings[2] == 1;
            door.lockedDoorWarning = settings[3] == 1;
            command.complete();
        }
    }

    /** Reading the door sensor settings (88): the challenge; answered with them (89, DoorSensorSettingsCommand). */
    static void readDoorSensorConfig(Door door, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            command.reply(DOOR_SENSOR_CONFIG, new byte[] {1, (byte) (door.doorSensorEnabled ? 1 : 0), (byte) door.doorAjarDelay,
                    (byte) (door.unlockedDoorWarning ? 1 : 0), (byte) (door.lockedDoorWarning ? 1 : 0)});
        }
    }

    /** The battery report (17, BatteryStatus): drain, voltage, critical, the last lock action, start and lowest voltage, lock distance, temperature, current, resistance. */
    static void batteryReport(Door door, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.BATTERY_REPORT, Command.le(17).putShort((short) 35).putShort((short) 5900)
                    .put((byte) (door.batteryCritical ? 1 : 0)).put((byte) door.lastLockAction).putShort((short) 5950)
                    .putShort((short) 5800).putShort((short) 0).put((byte) 20).putShort((short) 0).putShort((short) 0).array());
        }
    }

    /**
     * The door sensor's logging on or off (0x5C, CommandTable.DOOR_SENSOR_LOGGING): enabled, challenge, PIN (4 bytes);
     * the door writes the change to its log (7), sends the entry (50) and completes.
     */
    static void setDoorSensorLogging(Door door, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() == 1;
        if (challengeAndPin(command, 4)) {
            door.doorSensorLogging = enabled;
            DeviceLogEntry entry = door.log(command.authorization, LOG_DOOR_SENSOR_LOGGING, new byte[] {(byte) (enabled ? 1 : 0)});
            if (entry != null) {
                command.reply(LOG_ENTRY, logEntryPayload(entry));
            }
            command.complete();
        }
    }

    /**
     * The devices the door is built of (94, CommandTable.DOOR_DEVICE_INFO_LIST): challenge, PIN; answered with its
     * controller and, when one is paired, its keypad (95: id, name, version in one byte each), then complete.
     */
    static void deviceInfoList(Door door, Command command) {
        if (!command.authorized() || !challengeAndPin(command, 0)) {
            return;
        }
        short[] version = door.firmwareParts();
        command.reply(DEVICE_INFO, deviceInfo(1, "Door controller", version[0], version[1], version[2]));
        if (door.hasKeypad) {
            command.reply(DEVICE_INFO, deviceInfo(2, "Keypad", 1, 2, 3));
        }
        command.complete();
    }

    static byte[] deviceInfo(int id, String name, int major, int minor, int patch) {
        ByteBuffer out = Command.le(4 + 32 + 3).putInt(id);
        return Command.putName(out, name, 32).put((byte) major).put((byte) minor).put((byte) patch).array();
    }

    /**
     * Adds a time control entry (57, TimeControlConfig): weekdays, hour, minute, lock action, challenge, PIN; answered
     * with the new entry's id (58), or too many entries (41).
     */
    static void addTimeControlEntry(AdministeredDevice door, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] schedule = read(command.payload, 4);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        if (door.timeControlEntries.size() >= MAX_TIME_CONTROL_ENTRIES) {
            command.error(ERROR_TOO_MANY_CODES);
            return;
        }
        int id = 1;
        for (byte[] entry : door.timeControlEntries) {
            id = Math.max(id, (entry[0] & 0xFF) + 1);
        }
        door.timeControlEntries.add(new byte[] {(byte) id, 1, schedule[0], schedule[1], schedule[2], schedule[3]});
        command.reply(TIME_CONTROL_ENTRY_ID, new byte[] {(byte) id});
    }

    /** Removes a time control entry (59, AuthDataCommand): its id, challenge, PIN; complete. */
    static void removeTimeControlEntry(AdministeredDevice door, Command command) {
        if (!command.authorized()) {
            return;
        }
        int id = command.payload.get() & 0xFF;
        if (!challengeAndPin(command, 0)) {
            return;
        }
        byte[] entry = door.timeControlEntry(id);
        if (entry == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        door.timeControlEntries.remove(entry);
        command.complete();
    }

    /** The time control entries (60, KeyWithIndexCommand): challenge, PIN (2 bytes); their count (61), each (62), complete. */
    static void timeControlEntries(AdministeredDevice door, Command command) {
        if (!command.authorized() || !challengeAndPin(command, 2)) {
            return;
        }
        command.reply(TIME_CONTROL_ENTRY_COUNT, new byte[] {(byte) door.timeControlEntries.size()});
        for (byte[] entry : door.timeControlEntries) {
            command.reply(TIME_CONTROL_ENTRY, entry.clone());
        }
        command.complete();
    }

    /** Writes a time control entry back (63, TimeControlEntry3): id, enabled, weekdays, hour, minute, lock action, challenge, PIN; complete. */
    static void updateTimeControlEntry(AdministeredDevice door, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] changed = read(command.payload, 6);
        if (!challengeAndPin(command, 0)) {
            return;
        }
        byte[] entry = door.timeControlEntry(changed[0] & 0xFF);
        if (entry == null) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        System.arraycopy(changed, 0, entry, 0, entry.length);
        command.complete();
    }
}
