// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleConstants;
import io.obdavia.BleUuids.KeyturnerUuids;
import io.obdavia.BleUuids.PairingUuids;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * A smart lock (the keyturner types): the keyturner's services of BleUuids, pairing on its pairing service, and the
 * commands sealed under an authorization on its user-specific characteristic. It keeps its lock state, its battery,
 * its config and its firmware state, and answers them as the app's reply classes read them (CommandType4: the
 * states, 12, KeyturnerStateResponse; the battery report, 17, BatteryStatusPacket; the config, 21,
 * DeviceInfoMessage, also as the answer to the config read, command 20, that carries the challenge; its config write, 19, SetConfigCommand; the firmware transfer status, 41, FirmwareVersionResponse). A lock action (command 13) carries
 * the challenge the lock gave; the lock accepts it, reports its states while it turns, writes a log entry and ends
 * with complete. Its time update (command 33: the time, the challenge, the security PIN) is refused unless the PIN
 * is the lock's. It adds, lists, updates and removes users and checks its security PIN as the opener does (commands 11, 9,
 * 37, 8 and 32; the web registration writes the web's user so); it answers its activity log (49) and turns its logging
 * on and off (52, written to the log), and writes each lock action to its log while logging is on; it records each
 * lock action for its statistics and internal log too (SmartLockStatistics).
 * It gives its read key (message 0x128) and takes data (its Matter certificate) by the multi-purpose
 * transfer (CommandTable: header 0x121, the data's raw packets 0x122, its state 0x120), which it installs once the
 * checksum (the data's SHA-256) matches (0x123). Asked to end the connection (27), it answers complete and lets the
 * link go; asked to redeem an invitation (0x0408), it gives the authorization a new shared key. Its calibration (0x0405,
 * the challenge and the PIN) takes an uncalibrated lock (lock state 0) to locked. Its reboot (0x0404, the challenge and
 * the PIN) is acknowledged and counted unless the PIN is wrong; the lock then restarts in maintenance mode. Its restore
 * (0x0403) sets its settings back to those it came with. Its keypad codes (add 65, list 67, update 70, remove 71,
 * delete all 0x0406, check 110) it keeps and answers as the opener and the door do (AdministeredDevice), its time control
 * entries (add 57, remove 59, list 60, update 63) as the door does. It takes a firmware image (header 42 and the
 * image's packets, AdministeredDevice.chunkedTransferHeader), verifies (43) and installs it (45) as the opener does.
 */
public class SmartLock extends AdministeredDevice {

    public static final int LOCK_ACTION = 0x000D;
    public static final int STATES = 0x000C;
    public static final int BATTERY_REPORT = 0x0011;
    public static final int SET_CONFIG = 0x0013;
    public static final int READ_CONFIG = 0x0014;
    public static final int CONFIG = 0x0015;
    public static final int FIRMWARE_STATUS = 0x0029;
    public static final int UPDATE_TIME = 0x0021;
    public static final int SET_ADVANCED_CONFIG = 0x0035;
    public static final int READ_ADVANCED_CONFIG = 0x0036;
    public static final int ADVANCED_CONFIG = 0x0037;
    public static final int TRANSFER_STATUS = 0x0120;
    public static final int TRANSFER_HEADER = 0x0121;
    public static final int TRANSFER_DATA = 0x0122;
    public static final int TRANSFER_INSTALL = 0x0123;
    public static final int READ_KEY = 0x0128;
    public static final int END_CONNECTION = 0x001B;
    public static final int REBOOT = 0x0404;
    public static final int RESTORE_CONFIG = 0x0403;
    public static final int CALIBRATE = 0x0405;
    public static final int REDEEM_INVITATION = 0x0408;
    public static final int DELETE_ALL_KEYPAD_CODES = 0x0406;

    // lock states (LockState)
    public static final int UNCALIBRATED = 0;
    public static final int LOCKED = 1;
    public static final int UNLOCKING = 2;
    public static final int UNLOCKED = 3;
    public static final int LOCKING = 4;
    public static final int UNLATCHED = 5;
    public static final int UNLOCKED_LOCK_N_GO = 6;
    public static final int UNLATCHING = 7;
    public static final int MOTOR_BLOCKED = 254;

    /** The lock's motor could not turn the key (KEYTURNER_ERROR_MOTOR_BLOCKED). */
    public static final int ERROR_MOTOR_BLOCKED = 0x42;

    /** The smart lock's commands and messages; a part that answers another command adds it here. */
    static final HandlerTable<SmartLock> TABLE = SmartLockSettings.register(Pairing.register(Device.<SmartLock>baseTable()))
            .message(STATES, SmartLock::states)
            .message(BATTERY_REPORT, SmartLock::batteryReport)
            .message(CONFIG, SmartLock::config)
            .command(READ_CONFIG, SmartLock::readConfig)
            .command(SET_CONFIG, SmartLock::setConfig)
            .message(FIRMWARE_STATUS, SmartLock::firmwareStatus)
            .command(LOCK_ACTION, SmartLock::lockAction)
            .command(UPDATE_TIME, SmartLock::updateTime)
            .command(REBOOT, SmartLock::reboot)
            .command(RESTORE_CONFIG, SmartLock::restoreConfig)
            .command(CALIBRATE, SmartLock::calibrate)
            .command(END_CONNECTION, SmartLock::endConnection)
            .command(REDEEM_INVITATION, SmartLock::redeemInvitation)
            .message(CHALLENGE, Pairing::sharedKeyChallenge)
            .command(AdministeredDevice.ADD_AUTHORIZATION, AdministeredDevice::addAuthorization)
            .command(AdministeredDevice.AUTHORIZATION_ENTRIES, AdministeredDevice::authorizationEntries)
            .command(AdministeredDevice.UPDATE_AUTHORIZATION, AdministeredDevice::updateAuthorization)
            .command(AdministeredDevice.REMOVE_AUTHORIZATION, AdministeredDevice::removeAuthorization)
            .command(AdministeredDevice.VERIFY_SECURITY_PIN, AdministeredDevice::verifySecurityPin)
            .command(AdministeredDevice.REQUEST_LOG_ENTRIES, SmartLock::logEntries)
            .command(AdministeredDevice.ENABLE_LOGGING, SmartLock::enableLogging)
            .command(AdministeredDevice.SET_SECURITY_PIN, (lock, command) -> AdministeredDevice.setSecurityPin(lock, command, 0))
            .command(SmartLockStatistics.REQUEST_GENERAL_STATISTICS, SmartLockStatistics::generalStatistics)
            .command(SmartLockStatistics.REQUEST_DAILY_STATISTICS, SmartLockStatistics::dailyStatistics)
            .command(SmartLockStatistics.REQUEST_INTERNAL_LOG, SmartLockStatistics::internalLog)
            .command(ADD_KEYPAD_CODE, AdministeredDevice::addKeypadCode)
            .command(REQUEST_KEYPAD_CODES, AdministeredDevice::keypadCodes)
            .command(UPDATE_KEYPAD_CODE, AdministeredDevice::updateKeypadCode)
            .command(REMOVE_KEYPAD_CODE, (lock, command) -> removeKeypadCode(lock, command, 4))
            .command(DELETE_ALL_KEYPAD_CODES, AdministeredDevice::deleteAllKeypadCodes)
            .command(CHECK_KEYPAD_CODE, AdministeredDevice::checkKeypadCode)
            .command(REQUEST_ACCESSORY_INFO, AdministeredDevice::accessoryInfo)
            .command(Door.ADD_TIME_CONTROL_ENTRY, Door::addTimeControlEntry)
            .command(Door.REMOVE_TIME_CONTROL_ENTRY, Door::removeTimeControlEntry)
            .command(Door.TIME_CONTROL_ENTRIES, Door::timeControlEntries)
            .command(Door.UPDATE_TIME_CONTROL_ENTRY, Door::updateTimeControlEntry)
            .command(READ_ADVANCED_CONFIG, SmartLock::readAdvancedConfig)
            .command(SET_ADVANCED_CONFIG, SmartLock::setAdvancedConfig)
            .message(READ_KEY, SmartLock::readKey)
            .message(TRANSFER_STATUS, SmartLock::transferStatus)
            .command(TRANSFER_HEADER, SmartLock::transferHeader)
            .command(TRANSFER_INSTALL, SmartLock::installTransfer)
            .command(FIRMWARE_TRANSFER_HEADER, AdministeredDevice::chunkedTransferHeader)
            .command(VERIFY_FIRMWARE, AdministeredDevice::verifyFirmware)
            .command(INSTALL_FIRMWARE, AdministeredDevice::installFirmware);

    public volatile int lockState = LOCKED;
    /** How often the lock rebooted at the app's request. */
    public volatile int reboots;
    /**
     * The advanced config as its read (55, LockConfigurationState) carries it: the total degrees (2 bytes), then what the
     * app writes (53, CommandTable.SET_ADVANCED_CONFIG): the four position offsets (2 bytes each), leave home duration,
     * button actions, detached cylinder, battery type and its detection, unlatch duration, auto lock duration (2 bytes),
     * auto unlock disabled, night mode (on, start, end, auto lock, auto unlock disabled, immediate lock), auto lock,
     * immediate auto lock, auto update, speed mode, slow speed during night mode (the smart lock's layout, not the door's
     * that AdministeredDevice keeps).
     */
    public final byte[] advancedConfig = Command.le(33).putShort((short) 720).putShort((short) 0).putShort((short) 0)
            .putShort((short) 0).putShort((short) 0).put((byte) 0).put((byte) 1).put((byte) 2).put((byte) 0).put((byte) 0)
            .put((byte) 1).put((byte) 3).putShort((short) 1800).put((byte) 0).put((byte) 0).put((byte) 22).put((byte) 0)
            .put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1)
            .put((byte) 0).put((byte) 0).array();
    /** The advanced config it came with, which a restore (0x0403) brings back. */
    private final byte[] factoryAdvancedConfig = advancedConfig.clone();
    /** Its Wi-Fi, MQTT, Matter, HomeKit, keypad 2, fingerprint and door sensor settings. */
    public final SmartLockSettings settings = new SmartLockSettings();
    /** What it records of its use: its statistics and its internal log. */
    public final SmartLockStatistics statistics = new SmartLockStatistics();
    /** The key shared with it before a pairing with that key (Pairing.sharedKeyChallenge); none: it pairs by key exchange alone. */
    public volatile byte[] sharedPairingKey;
    /** How long the motor takes for a lock action. */
    public volatile long turnMillis = 200;
    /** Something keeps the key from turning (the door's bolt jammed). */
    public volatile boolean motorBlocked;
    public int trigger;
    public int lastLockAction;
    public int lastLockActionTrigger;
    public int lastLockActionCompletionStatus;
    public int doorSensorState;
    /** Its door sensor's battery is low (it reports its door sensor's battery state in its states). */
    public boolean doorSensorBatteryCritical;
    /** Its keypad's battery is low (reported in its states while a keypad is paired to it). */
    public boolean keypadBatteryCritical;
    public boolean batteryCritical;
    public int batteryPercent = 80;
    public int batteryVoltage = 5800;
    public int configUpdateCount;
    /** Set up (the factory's lock is not: it says so in its states and advertisement until it is first calibrated). */
    public volatile boolean initialized = true;
    /** How often an app asked for the lock's states, read its config and its firmware state. */
    public volatile int statesRead, configsRead, firmwareStatesRead;
    public int deviceType = 4;
    /** The remote channel it is attached to, told in its states: 0 the server's socket, 1 the MQTT broker (which attaches it only then). */
    public int remoteChannel;
    /** Its hardware revision's major, the generation the app reads from its config: a keyturner of the second. */
    public int hardwareRevision = 2;
    // config
    public float latitude = 48.2f;
    public float longitude = 16.4f;
    public int autoUnlatch;
    public boolean pairingEnabled = true;
    public boolean buttonEnabled = true;
    public boolean ledEnabled = true;
    public int ledBrightness = 3;
    public int timezoneOffset;
    public int dstMode = 1;
    public boolean hasFob;
    /** What its fob's single, double and long press do. */
    public final int[] fobActions = new int[3];
    public int lockMode;
    public int advertisingMode;
    public int timezoneId;
    public int capabilities;
    /** The key its state messages are read with (ReadKeyResponse), and its count. */
    public final byte[] readKey = new byte[32];
    public int readKeyCount = 1;
    /** The multi-purpose transfer: the data announced (its size), what came of it in 16-byte chunks, the header's command (answered again once all came). */
    private int transferSize;
    private byte[] transferData;
    private int transferChunks;
    private Command transferHeader;
    /** The data the lock installed last (its Matter certificate). */
    public volatile byte[] installed;

    /**
     * The device type it advertises (the service data's byte 5, BaseScanner) and so is paired as: 0, the keyturner,
     * advertises none; 5, a regional smart lock, pairs over the shared pairing service (BleUuids.PairingUuids, as
     * CommandPacket has it for type 5) and is commanded on the keyturner's service like the others.
     */
    public final int type;

    public SmartLock(String address, int nukiId, Mode mode, String securityPin) {
        this(address, nukiId, mode, securityPin, 0);
    }

    public SmartLock(String address, int nukiId, Mode mode, String securityPin, int type) {
        super(address, nukiId, String.format("Smart Lock %06X", nukiId & 0xFFFFFF), mode, securityPin);
        this.type = type;
        RANDOM.nextBytes(readKey);
    }

    /**
     * Log entries (49, CommandTable.REQUEST_LOG_ENTRIES): the first entry's index, how many, the sort order (1: newest
     * first), whether the count is wanted, challenge, PIN; answered, when asked, with the logging state and count (51,
     * ConfigCommand2), each entry (50) and complete.
     */
    static void logEntries(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        int start = command.payload.getInt();
        int count = command.payload.getShort() & 0xFFFF;
        boolean newestFirst = command.payload.get() == 1;
        boolean countWanted = command.payload.get() != 0;
        if (!AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        java.util.List<DeviceLogEntry> entries = new java.util.ArrayList<>(lock.log);
        if (countWanted) {
            command.reply(AdministeredDevice.LOG_ENTRY_COUNT, lock.logCountPayload());
        }
        if (newestFirst) {
            java.util.Collections.reverse(entries);
        }
        for (int i = start; i < entries.size() && i < start + count; i++) {
            command.reply(AdministeredDevice.LOG_ENTRY, AdministeredDevice.logEntryPayload(entries.get(i)));
        }
        command.complete();
    }

    /** Logging on or off (52): on or off, challenge, PIN (2 bytes); the change is written as a log entry (1), sent (50), and completes. */
    static void enableLogging(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        boolean enabled = command.payload.get() == 1;
        if (AdministeredDevice.challengeAndPin(command, 2)) {
            lock.loggingEnabled = enabled;
            DeviceLogEntry entry = lock.writeLog(command.authorization, AdministeredDevice.LOG_STATE_CHANGED, new byte[] {(byte) (enabled ? 1 : 0)});
            command.reply(AdministeredDevice.LOG_ENTRY, AdministeredDevice.logEntryPayload(entry));
            command.complete();
        }
    }

    @Override
    protected byte[] logCountPayload() {
        return Command.le(5).put((byte) (loggingEnabled ? 1 : 0)).putShort((short) log.size())
                .put((byte) (settings.doorSensorEnabled ? 1 : 0)).put((byte) (settings.doorSensorLogging ? 1 : 0)).array();
    }

    @Override
    protected HandlerTable<SmartLock> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(type == 0 ? KeyturnerUuids.PAIRING_SERVICE : PairingUuids.PAIRING_SERVICE,
                new UUID[] {type == 0 ? KeyturnerUuids.PAIRING_GDIO : PairingUuids.PAIRING_GDIO},
                KeyturnerUuids.KEYTURNER_SERVICE, new UUID[] {KeyturnerUuids.KEYTURNER_GDIO, KeyturnerUuids.KEYTURNER_USDIO, KeyturnerUuids.KEYTURNER_NRDI});
    }

    /**
     * The keyturner's service data (under its advertised service, which the app's scan filters on, and under the lock
     * control service, which its keyturner scanner reads), led in normal operation by its beacon (auto unlock).
     */
    @Override
    protected byte[] advertisement() {
        byte[] more = type == 0 ? new byte[0] : new byte[] {(byte) type};
        byte[] data = join(serviceData(KeyturnerUuids.ADVERTISED_SERVICE, more), serviceData(BleConstants.LockControlUuids.lockControlServiceUuid, more));
        return mode == Mode.PAIRING ? join(FLAGS, data) : join(beacon(batteryPercent), data);
    }

    @Override
    protected String modelNumber() {
        return "Smart Lock";
    }

    /** The device's state as the states message gives it: 1 pairing mode, 2 door mode, 0 paired but not set up. */
    int nukiState() {
        return mode == Mode.PAIRING ? 1 : initialized ? 2 : 0;
    }

    /** Not set up, it leaves out the advertisement's set-up flag. */
    @Override
    protected int advertisedFlags() {
        return initialized ? super.advertisedFlags() : super.advertisedFlags() & ~0x02;
    }

    static void states(SmartLock lock, Command command) {
        if (command.authorized()) {
            lock.statesRead++;
            command.reply(STATES, lock.statesPayload());
        }
    }

    /**
     * The states; then its MQTT status (its own MQTT setting, the broker the user set up for it: 0 off, 1 on but not
     * connected, as the stand-in connects to no such broker) and its remote access and Wi-Fi state (CommandTable): once
     * it joined a network, remote access is on over Wi-Fi, its server connection not told established (whether the
     * server reaches it is {@link #online}, which the socket's relay and the MQTT broker follow); a bridge paired while it
     * holds a bridge's authorization; then its door sensor's battery state (reported, critical or not), and its keypad's
     * while one is paired; then its remote channel.
     */
    byte[] statesPayload() {
        WifiNetworks.Network joined = settings.wifiEnabled ? settings.wifiJoined : null;
        int wifiStatus = joined != null ? 3 : settings.wifiEnabled ? 1 : 0;
        int wifiState = wifiStatus | (joined != null ? 1 << 2 : 0) | (joined != null ? joined.signal * 15 / 100 << 4 : 0);
        ByteBuffer out = Command.le(24).put((byte) nukiState()).put((byte) lockState).put((byte) trigger);
        Command.putTime(out, System.currentTimeMillis()).putShort((short) timezoneOffset);
        return out.put((byte) (batteryCritical ? 1 : 0)).put((byte) configUpdateCount).put((byte) 0)
                .put((byte) lastLockAction).put((byte) lastLockActionTrigger).put((byte) lastLockActionCompletionStatus)
                .put((byte) doorSensorState).put((byte) (settings.mqttEnabled ? 1 : 0))
                .put((byte) ((joined != null ? 0x01 | 0x04 : 0) | (authorizations.stream().anyMatch(held -> held.idType == BRIDGE_ID_TYPE) ? 0x02 : 0)))
                .put((byte) wifiState).put((byte) ((doorSensorBatteryCritical ? 0x04 | 0x08 : 0x04)
                        | (hasKeypad ? keypadBatteryCritical ? 0x01 | 0x02 : 0x01 : 0))).put((byte) remoteChannel).array();
    }

    static void batteryReport(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        int chargeState = (lock.batteryCritical ? 1 : 0) | (lock.batteryPercent / 2) << 2;
        command.reply(BATTERY_REPORT, Command.le(17).putShort((short) 120).putShort((short) lock.batteryVoltage)
                .put((byte) chargeState).put((byte) lock.lastLockAction).putShort((short) lock.batteryVoltage)
                .putShort((short) (lock.batteryVoltage - 150)).putShort((short) 90).put((byte) 21)
                .putShort((short) 800).putShort((short) 300).array());
    }

    /** The config read (command 20, ReadConfigOperation): the challenge; answered with the config (21). */
    static void readConfig(SmartLock lock, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            lock.configsRead++;
            config(lock, command);
        }
    }

    /**
     * The config write (command 19, SetConfigCommand): name, latitude, longitude, auto unlatch, pairing, button, LED and
     * its brightness, timezone offset, DST mode, the three fob actions, single lock, advertising mode, timezone id, the
     * challenge, the PIN; the lock keeps it (its config count goes up) once challenge and PIN match.
     */
    static void setConfig(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        String name = Fob.readName(command.payload);
        float latitude = command.payload.getFloat();
        float longitude = command.payload.getFloat();
        byte[] flags = new byte[5];
        command.payload.get(flags);
        int timezoneOffset = command.payload.getShort();
        int dstMode = command.payload.get();
        byte[] fobActions = new byte[3];
        command.payload.get(fobActions);
        int lockMode = command.payload.get();
        int advertisingMode = command.payload.get();
        int timezoneId = command.payload.getShort();
        if (command.challengeMatches() && command.pinMatches()) {
            lock.name = name;
            lock.latitude = latitude;
            lock.longitude = longitude;
            lock.autoUnlatch = flags[0];
            lock.pairingEnabled = flags[1] != 0;
            lock.buttonEnabled = flags[2] != 0;
            lock.ledEnabled = flags[3] != 0;
            lock.ledBrightness = flags[4];
            lock.timezoneOffset = timezoneOffset;
            lock.dstMode = dstMode;
            for (int i = 0; i < 3; i++) {
                lock.fobActions[i] = fobActions[i];
            }
            lock.lockMode = lockMode;
            lock.advertisingMode = advertisingMode;
            lock.timezoneId = timezoneId;
            lock.configUpdateCount++;
            command.complete();
        }
    }

    static void config(SmartLock lock, Command command) {
        if (command.authorized()) {
            command.reply(CONFIG, lock.configPayload());
        }
    }

    @Override
    protected byte[] configPayload() {
        ByteBuffer out = Command.le(90).putInt(nukiId);
        Command.putName(out, name, 32).putFloat(latitude).putFloat(longitude).put((byte) autoUnlatch)
                .put((byte) (pairingEnabled ? 1 : 0)).put((byte) (buttonEnabled ? 1 : 0))
                .put((byte) (ledEnabled ? 1 : 0)).put((byte) ledBrightness);
        Command.putTime(out, System.currentTimeMillis()).putShort((short) timezoneOffset).put((byte) dstMode)
                .put((byte) (hasFob ? 1 : 0)).put((byte) fobActions[0]).put((byte) fobActions[1]).put((byte) fobActions[2])
                .put((byte) lockMode).put((byte) advertisingMode).put((byte) (hasKeypad ? 1 : 0));
        for (short part : firmwareParts()) {
            out.putShort(part);
        }
        out.put((byte) hardwareRevision).put((byte) 0).put((byte) 0).putShort((short) timezoneId)
                .put((byte) deviceType).put((byte) capabilities).put((byte) 0).put((byte) matterStatus()).put((byte) 0);
        return Command.written(out);
    }

    /** Its Matter status as its config tells it (DeviceInfoMessage): 4 paired, 3 on, 2 its certificate installed, 1 none. */
    int matterStatus() {
        return settings.matterEnabled ? (settings.matterPairings.isEmpty() ? 3 : 4) : installed != null ? 2 : 1;
    }

    static void firmwareStatus(SmartLock lock, Command command) {
        if (command.authorized()) {
            lock.firmwareStatesRead++;
            command.reply(FIRMWARE_STATUS, lock.firmwareStatePayload());
        }
    }

    @Override
    protected byte[] firmwareStatePayload() {
        ByteBuffer out = Command.le(30);
        for (short part : firmwareParts()) {
            out.putShort(part);
        }
        out.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0).put((byte) 1).putShort((short) 185);
        Command.putTime(out, System.currentTimeMillis()).put((byte) 0);
        return Command.written(out);
    }

    /**
     * Reboot (0x0404, RebootOperation): challenge and PIN; a wrong PIN is refused, the right one acknowledged, and the
     * lock restarts into maintenance mode (where the reset's scan looks for it).
     */
    static void reboot(SmartLock lock, Command command) {
        if (command.authorized() && AdministeredDevice.challengeAndPin(command, 0)) {
            lock.reboots++;
            command.complete();
            lock.restart();
        }
    }

    /**
     * Restore config (0x0403, CommandTable.RESTORE_CONFIG): the restore type (0: its settings), the challenge and the
     * PIN; the settings the app writes go back to those the lock came with (auto unlatch, pairing, button, LED and its
     * brightness, advertising mode, the advanced config), its config count goes up, and it completes.
     */
    static void restoreConfig(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.get();
        if (!AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        lock.autoUnlatch = 0;
        lock.pairingEnabled = true;
        lock.buttonEnabled = true;
        lock.ledEnabled = true;
        lock.ledBrightness = 3;
        lock.advertisingMode = 0;
        System.arraycopy(lock.factoryAdvancedConfig, 0, lock.advancedConfig, 0, lock.advancedConfig.length);
        lock.configUpdateCount++;
        command.complete();
    }

    /**
     * Calibration (0x0405): the challenge and the security PIN; the lock turns its whole way, which takes a lock action's
     * time, and ends calibrated, locked and set up, then completes.
     */
    static void calibrate(SmartLock lock, Command command) {
        if (!command.authorized() || !AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        try {
            Thread.sleep(lock.turnMillis);
        } catch (InterruptedException e) {
            return;
        }
        lock.lockState = LOCKED;
        lock.initialized = true;
        command.complete();
    }

    /**
     * A lock action (command 13): the action, the app id (when given), the flags and the challenge. The lock accepts
     * it, reports its state while it turns and once it is there, writes the log entry and ends with complete; a
     * blocked motor ends it with that error instead.
     */
    static void lockAction(SmartLock lock, Command command) {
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
            case 1: during = UNLOCKING; after = UNLOCKED; break;
            case 2: during = LOCKING; after = LOCKED; break;
            case 3: during = UNLATCHING; after = UNLATCHED; break;
            case 4: case 5: during = UNLOCKED_LOCK_N_GO; after = LOCKED; break;
            case 6: during = LOCKING; after = LOCKED; break;
            default:
                command.error(ERROR_BAD_PARAMETER);
                return;
        }
        command.accepted();
        lock.lockState = during;
        lock.trigger = 0;
        command.reply(STATES, lock.statesPayload());
        try {
            Thread.sleep(lock.turnMillis);
        } catch (InterruptedException e) {
            return;
        }
        lock.lastLockAction = action;
        lock.lastLockActionTrigger = 0;
        lock.lastLockActionCompletionStatus = lock.motorBlocked ? 1 : 0;
        command.authorization.lockCount++;
        lock.statistics.record(lock, command.authorization, action, flags);
        if (lock.loggingEnabled) {
            lock.writeLog(command.authorization, DeviceLogEntry.LOCK_ACTION,
                    new byte[] {(byte) action, 0, (byte) flags, (byte) lock.lastLockActionCompletionStatus});
        }
        if (lock.motorBlocked) {
            lock.lockState = MOTOR_BLOCKED;
            command.reply(STATES, lock.statesPayload());
            command.error(ERROR_MOTOR_BLOCKED);
            return;
        }
        lock.lockState = after;
        command.reply(STATES, lock.statesPayload());
        command.complete();
    }

    /** Its read key and count (message 0x128, ReadKeyResponse). */
    static void readKey(SmartLock lock, Command command) {
        if (command.authorized()) {
            command.reply(READ_KEY, Command.le(33).put(lock.readKey).put((byte) lock.readKeyCount).array());
        }
    }

    /**
     * The transfer's state (message 0x120, MultiPurposeTransferStatusResponse): version 1, the MTU, chunk type 1, the
     * 16-byte chunks an unfinished transfer holds (where the app goes on), and no update dates.
     */
    static void transferStatus(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        synchronized (lock) {
            int partial = lock.transferData != null ? lock.transferChunks : 0;
            command.reply(TRANSFER_STATUS, Command.le(30).put((byte) 1).putShort((short) 185).put((byte) 1).putInt(partial).array());
        }
    }

    /** The transfer's header (0x121): the data's type, its size and the PIN; complete, and complete again once all its data came. */
    static void transferHeader(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.get();
        int size = command.payload.getInt();
        if (command.pinMatches()) {
            synchronized (lock) {
                lock.transferSize = size;
                lock.transferData = new byte[(size + 15) / 16 * 16];
                lock.transferChunks = 0;
                lock.transferHeader = command;
            }
            command.complete();
        }
    }

    /** The transfer's data (0x122, raw on the no-response characteristic): the first chunk's index, then 16-byte chunks. */
    @Override
    protected boolean receiveData(byte[] packet) {
        ByteBuffer in = ByteBuffer.wrap(packet).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        synchronized (this) {
            if (transferData == null || packet.length < 6 || (in.getShort() & 0xFFFF) != TRANSFER_DATA) {
                return super.receiveData(packet); // a firmware image's packets
            }
            int index = in.getInt();
            int chunks = in.remaining() / 16;
            if (index != transferChunks || (index + chunks) * 16 > transferData.length) {
                return true;
            }
            in.get(transferData, index * 16, chunks * 16);
            transferChunks += chunks;
            if (transferChunks * 16 >= transferSize) {
                // its answer goes out at the link's next connection event: the phone is done with its write by then
                try {
                    Thread.sleep(StandInGatt.CONNECTION_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                transferHeader.complete();
            }
        }
        return true;
    }

    /** Install (0x123): the checksum, the challenge, the PIN; complete when the data came whole and is what the checksum (its SHA-256) names, else a bad checksum (35). */
    static void installTransfer(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] checksum = new byte[command.payload.remaining() - 32 - (lock.securityPin.length() <= 4 ? 2 : 4)];
        command.payload.get(checksum);
        if (!command.challengeMatches() || !command.pinMatches()) {
            return;
        }
        synchronized (lock) {
            byte[] data = lock.transferData != null && lock.transferChunks * 16 >= lock.transferSize
                    ? java.util.Arrays.copyOf(lock.transferData, lock.transferSize) : null;
            if (data == null || !java.security.MessageDigest.isEqual(checksum, sha256(data))) {
                command.error(AdministeredDevice.ERROR_BAD_CHECKSUM);
                return;
            }
            lock.installed = data;
            lock.transferData = null;
        }
        command.complete();
    }

    /** The time update (command 33): the new time, the challenge and the security PIN. */
    /** 27 (CommandTable.END_BLE_CONNECTION), sealed, no payload: the lock answers complete and lets the link go. */
    static void endConnection(SmartLock lock, Command command) {
        if (command.authorized()) {
            command.complete();
            command.link.drop();
        }
    }

    /**
     * 0x0408 (CommandTable.REDEEM_GEMINI_INVITE): the installation id (36 bytes), the challenge. The lock gives the
     * authorization a new shared key, sends it (in the read key message's layout: key, count) and completes, both
     * still sealed with the old key; later commands under the authorization must come sealed with the new one.
     */
    static void redeemInvitation(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.position(command.payload.position() + 36);
        if (!command.challengeMatches()) {
            return;
        }
        DeviceAuthorization old = command.authorization;
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        DeviceAuthorization redeemed = new DeviceAuthorization(old.authId, key, old.uuid, old.idType, old.appId, old.name);
        redeemed.enabled = old.enabled;
        redeemed.remoteAllowed = old.remoteAllowed;
        redeemed.timeLimited = old.timeLimited;
        redeemed.allowedTimes = old.allowedTimes;
        lock.authorizations.set(lock.authorizations.indexOf(old), redeemed);
        command.reply(READ_KEY, Command.le(33).put(key).put((byte) 1).array());
        command.complete();
    }

    static void updateTime(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] time = new byte[7];
        command.payload.get(time);
        if (command.challengeMatches() && command.pinMatches()) {
            lock.timeSet = time;
            command.complete();
        }
    }

    /** The advanced config (54, FixedPayloadCommand): the challenge; answered with it (55). */
    static void readAdvancedConfig(SmartLock lock, Command command) {
        if (command.authorized() && command.challengeMatches()) {
            command.reply(ADVANCED_CONFIG, lock.advancedConfig.clone());
        }
    }

    /**
     * Writes the advanced config (53, LockSettingsMessage): its fields but the total degrees, as many as the app sends,
     * the challenge, the PIN; the lock keeps them and completes.
     */
    static void setAdvancedConfig(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        byte[] written = new byte[command.payload.remaining() - 32 - (lock.securityPin.length() <= 4 ? 2 : 4)];
        command.payload.get(written);
        if (command.challengeMatches() && command.pinMatches()) {
            System.arraycopy(written, 0, lock.advancedConfig, 2, Math.min(written.length, lock.advancedConfig.length - 2));
            command.complete();
        }
    }
}
