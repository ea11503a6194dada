// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.OpenerUuids;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * An opener (the intercom's): the opener's services of BleUuids, the same pairing as the smart lock's on its own
 * pairing service, and its commands sealed on its user-specific characteristic. Its states, battery report, config and
 * firmware state are answered as CommandType3's reply classes read them (KeyTurnerStatesResponse, BatteryStatus,
 * LockConfigurationResponse, FirmwareVersionResponse). Its lock actions (command 13, with the challenge): 1 ring to
 * open on, 2 off, 3 the electric strike (the door opens), 4 continuous mode on, 5 off. Beyond what it shares with the
 * door ({@link AdministeredDevice}) it takes the intercom's own commands: reboot (29), calibration (35), continuous
 * mode (90), its configuration structure (112: the nodes of {@link #parameters}; 115 writes one, 118 stores them) and
 * the recording of a bus signal (117).
 */
public class Opener extends AdministeredDevice {

    // lock states of the opener
    public static final int ONLINE = 1;
    public static final int RING_TO_OPEN_ACTIVE = 3;
    public static final int OPEN = 5;
    public static final int OPENING = 7;

    public static final int REBOOT = 0x001D;
    public static final int CALIBRATE = 0x0023;
    public static final int DELETE_ALL_KEYPAD_CODES = 0x0048;
    public static final int CONTINUOUS_MODE = 0x005A;
    public static final int READ_CONFIG_STRUCTURE = 0x0070;
    public static final int CONFIG_STRUCTURE_COUNT = 0x0071;
    public static final int CONFIG_STRUCTURE_NODE = 0x0072;
    public static final int WRITE_PARAMETER = 0x0073;
    public static final int PARAMETER = 0x0074;
    public static final int RECORD_BUS_SIGNAL = 0x0075;
    public static final int STORE_CONFIG_STRUCTURE = 0x0076;

    static final HandlerTable<Opener> TABLE = Pairing.register(Device.<Opener>baseTable())
            .message(SmartLock.STATES, Opener::states)
            .message(SmartLock.BATTERY_REPORT, Opener::batteryReport)
            .message(SmartLock.CONFIG, Opener::config)
            .message(SmartLock.FIRMWARE_STATUS, AdministeredDevice::firmwareState)
            .message(DEBUG_SETTINGS, AdministeredDevice::debugSettings)
            .command(SmartLock.LOCK_ACTION, Opener::lockAction)
            .command(ADD_AUTHORIZATION, AdministeredDevice::addAuthorization)
            .command(AUTHORIZATION_ENTRIES, AdministeredDevice::authorizationEntries)
            .command(UPDATE_AUTHORIZATION, AdministeredDevice::updateAuthorization)
            .command(REMOVE_AUTHORIZATION, AdministeredDevice::removeAuthorization)
            .command(READ_CONFIG, AdministeredDevice::readConfig)
            .command(READ_ADVANCED_CONFIG, AdministeredDevice::readAdvancedConfig)
            .command(SET_ADVANCED_CONFIG, AdministeredDevice::setAdvancedConfig)
            .command(READ_KEYPAD2_CONFIG, AdministeredDevice::readKeypad2Config)
            .command(SET_KEYPAD2_CONFIG, AdministeredDevice::setKeypad2Config)
            .command(SET_SECURITY_PIN, (opener, command) -> setSecurityPin(opener, command, 2))
            .command(VERIFY_SECURITY_PIN, AdministeredDevice::verifySecurityPin)
            .command(SmartLock.UPDATE_TIME, (opener, command) -> updateTime(opener, command, 2))
            .command(SET_DEBUG_SETTINGS, (opener, command) -> setDebugSettings(opener, command, 2))
            .command(ENABLE_LOGGING, AdministeredDevice::enableLogging)
            .command(REQUEST_LOG_ENTRIES, AdministeredDevice::logEntries)
            .command(ADD_KEYPAD_CODE, AdministeredDevice::addKeypadCode)
            .command(REQUEST_KEYPAD_CODES, AdministeredDevice::keypadCodes)
            .command(UPDATE_KEYPAD_CODE, AdministeredDevice::updateKeypadCode)
            .command(REMOVE_KEYPAD_CODE, (opener, command) -> removeKeypadCode(opener, command, 2))
            .command(DELETE_ALL_KEYPAD_CODES, AdministeredDevice::deleteAllKeypadCodes)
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
            .command(REBOOT, (opener, command) -> acknowledge(opener, command, 2))
            .command(STORE_CONFIG_STRUCTURE, (opener, command) -> acknowledge(opener, command, 0))
            .command(CALIBRATE, Opener::calibrate)
            .command(CONTINUOUS_MODE, Opener::continuousMode)
            .command(READ_CONFIG_STRUCTURE, Opener::configStructure)
            .command(WRITE_PARAMETER, Opener::writeParameter)
            .command(RECORD_BUS_SIGNAL, Opener::recordBusSignal)
            .command(REQUEST_ACCESSORY_INFO, AdministeredDevice::accessoryInfo)
            .command(SET_CONFIG, Opener::setConfig);

    /**
     * The opener's configuration structure, one node a row as the structure message carries it (ReadConfigStructureResponse):
     * config type, index, parent index (-1 the root), name, type (0 a number, 1 on or off, 2 and 3 a text), the
     * lowest and highest value, and the flags (1 readable, 2 settable); the current values are {@link #parameterValues}.
     */
    static final Object[][] PARAMETERS = {
            {0, 0, -1, "Intercom", 2, 0, 0, 3},
            {1, 1, 0, "Ring to open timeout", 0, 1, 60, 3},
            {1, 2, 0, "Electric strike duration", 0, 1, 30, 3},
            {1, 3, 0, "Ring detection", 1, 0, 1, 3},
            {1, 4, 0, "Bus type", 3, 0, 255, 1},
    };

    public volatile int lockState = ONLINE;
    public volatile boolean continuousMode;
    public int trigger;
    public int lastLockAction;
    public int lastLockActionTrigger;
    public int lastLockActionCompletionStatus;
    public long lastRingAt;
    public boolean batteryCritical;
    public int configUpdateCount;
    public int operatingMode;
    // the config the app writes (19) and reads (21): its name, position, capabilities, pairing, button and LED enabled,
    // timezone offset, DST mode, fob actions, advertising mode and timezone id
    public volatile String configName;
    public float latitude = 48.2f;
    public float longitude = 16.4f;
    public int capabilities;
    public boolean pairingEnabled = true;
    public boolean buttonEnabled = true;
    public boolean ledEnabled = true;
    public int timezoneOffset;
    public int dstMode = 1;
    public final int[] fobActions = new int[3];
    public int advertisingMode;
    public int timezoneId;
    /** The current values of the configuration structure's nodes (the ring to open timeout is node 1). */
    public final int[] parameterValues = {0, 20, 3, 1, 0};
    /** The mode of the last calibration the app set. */
    public volatile int calibrationMode;
    /** The bus signals the opener recorded (0 the wiring check, 1 the electric strike, 2 the door bell). */
    public final java.util.List<Integer> recordedSignals = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Opener(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Opener %06X", nukiId & 0xFFFFFF), mode, securityPin);
        configName = name;
    }

    @Override
    protected HandlerTable<Opener> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(OpenerUuids.PAIRING_SERVICE, new UUID[] {OpenerUuids.PAIRING_GDIO},
                OpenerUuids.OPENER_SERVICE, new UUID[] {OpenerUuids.OPENER_GDIO, OpenerUuids.OPENER_USDIO, OpenerUuids.OPENER_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        byte[] data = serviceData(OpenerUuids.ADVERTISED_SERVICE);
        return mode == Mode.PAIRING ? join(FLAGS, data) : join(beacon(100), data);
    }

    @Override
    protected String modelNumber() {
        return "Opener";
    }

    /** 1 pairing mode, 2 door mode, 3 continuous mode. */
    int nukiState() {
        return mode == Mode.PAIRING ? 1 : continuousMode ? 3 : 2;
    }

    static void states(Opener opener, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.STATES, opener.statesPayload());
        }
    }

    byte[] statesPayload() {
        ByteBuffer out = Command.le(27).put((byte) nukiState()).put((byte) lockState).put((byte) trigger);
        Command.putTime(out, System.currentTimeMillis()).putShort((short) 0).put((byte) (batteryCritical ? 1 : 0))
                .put((byte) configUpdateCount).putShort((short) (lockState == RING_TO_OPEN_ACTIVE ? parameterValues[1] : 0))
                .put((byte) lastLockAction).put((byte) lastLockActionTrigger).put((byte) lastLockActionCompletionStatus);
        return Command.putTime(out, lastRingAt).put((byte) (hasKeypad ? 1 : 0)).array();
    }

    static void batteryReport(Opener opener, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.BATTERY_REPORT, Command.le(17).putShort((short) 40).putShort((short) 3000)
                    .put((byte) (opener.batteryCritical ? 1 : 0)).put((byte) opener.lastLockAction).putShort((short) 3000)
                    .putShort((short) 2950).putShort((short) 0).put((byte) 21).putShort((short) 0).putShort((short) 0).array());
        }
    }

    static void config(Opener opener, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.CONFIG, opener.configPayload());
        }
    }

    @Override
    protected byte[] configPayload() {
        ByteBuffer out = Command.le(80).putInt(nukiId);
        Command.putName(out, configName, 32).putFloat(latitude).putFloat(longitude).put((byte) capabilities)
                .put((byte) (pairingEnabled ? 1 : 0)).put((byte) (buttonEnabled ? 1 : 0)).put((byte) (ledEnabled ? 1 : 0));
        Command.putTime(out, System.currentTimeMillis()).putShort((short) timezoneOffset).put((byte) dstMode).put((byte) 0)
                .put((byte) fobActions[0]).put((byte) fobActions[1]).put((byte) fobActions[2]).put((byte) operatingMode)
                .put((byte) advertisingMode).put((byte) (hasKeypad ? 1 : 0));
        for (short part : firmwareParts()) {
            out.putShort(part);
        }
        out.put((byte) 1).put((byte) 0).putShort((short) timezoneId);
        return Command.written(out);
    }

    /** The log entry count (EnabledPacket): logging on, the number of entries. */
    @Override
    protected byte[] logCountPayload() {
        return Command.le(3).put((byte) (loggingEnabled ? 1 : 0)).putShort((short) log.size()).array();
    }

    /**
     * The firmware state (FirmwareVersionResponse): the running version, the version of an image being transferred,
     * the parts of it received, synchronization supported, the largest write it takes, the last update, no update
     * pending.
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
        out.putShort((short) firmwarePartsReceived()).put((byte) 1).putShort((short) MTU);
        return Command.written(Command.putTime(out, System.currentTimeMillis()).put((byte) 0));
    }

    @Override
    protected void resetFamilyState() {
        continuousMode = false;
        lockState = ONLINE;
        System.arraycopy(new int[] {0, 20, 3, 1, 0}, 0, parameterValues, 0, parameterValues.length);
        recordedSignals.clear();
    }

    /**
     * Writes the config (19, CommandTable.SET_CONFIG, OpenerConfigPayload): name, latitude, longitude, capabilities,
     * pairing, button and LED enabled, timezone offset, DST mode, the three fob actions, operating mode, advertising
     * mode, timezone id, challenge, PIN (2 bytes); the opener keeps them (its config, 21, reads them back) and completes.
     */
    static void setConfig(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        String name = readName(in, 32);
        float latitude = in.getFloat();
        float longitude = in.getFloat();
        byte[] settings = read(in, 4);
        short timezoneOffset = in.getShort();
        byte[] modes = read(in, 6);
        short timezoneId = in.getShort();
        if (!challengeAndPin(command, 2)) {
            return;
        }
        opener.configName = name;
        opener.latitude = latitude;
        opener.longitude = longitude;
        opener.capabilities = settings[0];
        opener.pairingEnabled = settings[1] == 1;
        opener.buttonEnabled = settings[2] == 1;
        opener.ledEnabled = settings[3] == 1;
        opener.timezoneOffset = timezoneOffset;
        opener.dstMode = modes[0];
        opener.fobActions[0] = modes[1];
        opener.fobActions[1] = modes[2];
        opener.fobActions[2] = modes[3];
        opener.operatingMode = modes[4];
        opener.advertisingMode = modes[5];
        opener.timezoneId = timezoneId;
        opener.configUpdateCount++;
        command.complete();
    }

    /** Calibration (35, CommandTable.OPENER_CALIBRATE): the mode, challenge, PIN; complete. */
    static void calibrate(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        int mode = command.payload.get() & 0xFF;
        if (challengeAndPin(command, 0)) {
            opener.calibrationMode = mode;
            command.complete();
        }
    }

    /** Continuous mode (90, AuthorizationDataCommand): on or off, challenge, PIN; complete. */
    static void continuousMode(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() == 1;
        if (challengeAndPin(command, 0)) {
            opener.continuousMode = enabled;
            command.complete();
        }
    }

    /**
     * The configuration structure (112, ReadConfigStructureCommand): the first and the last node's index, challenge;
     * answered with the number of nodes (113), each node in the range (114) and complete.
     */
    static void configStructure(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        int first = command.payload.getShort() & 0xFFFF;
        int last = command.payload.getShort() & 0xFFFF;
        if (!command.challengeMatches()) {
            return;
        }
        command.reply(CONFIG_STRUCTURE_COUNT, Command.le(2).putShort((short) PARAMETERS.length).array());
        for (int i = first; i < PARAMETERS.length && i <= last; i++) {
            Object[] node = PARAMETERS[i];
            ByteBuffer out = Command.le(1 + 2 + 2 + 32 + 1 + 4 + 4 + 4 + 1).put(((Integer) node[0]).byteValue())
                    .putShort(((Integer) node[1]).shortValue()).putShort(((Integer) node[2]).shortValue());
            Command.putName(out, (String) node[3], 32).put(((Integer) node[4]).byteValue()).putInt((Integer) node[5])
                    .putInt((Integer) node[6]).putInt(opener.parameterValues[i]).put(((Integer) node[7]).byteValue());
            command.reply(CONFIG_STRUCTURE_NODE, out.array());
        }
        command.complete();
    }

    /**
     * A parameter of the configuration structure written (115, ChallengeCommand): its config type, index, type, the
     * new value, challenge, PIN (2 bytes) and four unused bytes; answered with the node's index and value (116). A
     * node that is not settable, or a value outside its range, is refused as a bad parameter.
     */
    static void writeParameter(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer in = command.payload;
        in.get();
        int index = in.getShort();
        in.get();
        int value = in.getInt();
        if (!challengeAndPin(command, 2)) {
            return;
        }
        if (index < 0 || index >= PARAMETERS.length || ((Integer) PARAMETERS[index][7] & 2) == 0
                || value < (Integer) PARAMETERS[index][5] || value > (Integer) PARAMETERS[index][6]) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        opener.parameterValues[index] = value;
        command.reply(PARAMETER, Command.le(6).putShort((short) index).putInt(value).array());
    }

    /**
     * Records a bus signal (117, SetAuthDataCommand): the signal (0 the wiring check, 1 the electric strike, 2 the door
     * bell), challenge, PIN (2 bytes) and four unused bytes; accepted while the opener listens on the bus, complete
     * once it stored the signal.
     */
    static void recordBusSignal(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        int signal = command.payload.get() & 0xFF;
        if (!challengeAndPin(command, 2)) {
            return;
        }
        if (signal > 2) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        command.accepted();
        opener.recordedSignals.add(signal);
        command.complete();
    }

    /** A lock action of the opener (command 13): accepted, its state while it runs and after, a log entry, complete. */
    static void lockAction(Opener opener, Command command) {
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
        if (action < 1 || action > 5) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        command.accepted();
        switch (action) {
            case 1: opener.lockState = RING_TO_OPEN_ACTIVE; break;
            case 2: opener.lockState = ONLINE; break;
            case 3:
                opener.lockState = OPENING;
                command.reply(SmartLock.STATES, opener.statesPayload());
                opener.lockState = OPEN;
                opener.lastRingAt = System.currentTimeMillis();
                break;
            case 4: opener.continuousMode = true; break;
            default: opener.continuousMode = false; break;
        }
        opener.lastLockAction = action;
        opener.lastLockActionTrigger = 0;
        opener.lastLockActionCompletionStatus = 0;
        command.authorization.lockCount++;
        opener.log(command.authorization, DeviceLogEntry.LOCK_ACTION, new byte[] {(byte) action, 0, (byte) flags, 0});
        command.reply(SmartLock.STATES, opener.statesPayload());
        if (action == 3) {
            // the strike lets go again: the opener is back online
            opener.lockState = ONLINE;
        }
        command.complete();
    }
}
