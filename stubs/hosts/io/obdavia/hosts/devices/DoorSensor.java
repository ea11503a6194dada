// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.DoorSensorUuids;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * A door sensor: its maintenance service (BleUuids: plain, encrypted and no-response characteristics) and the service
 * data under its primary service (the door sensor scanner's). It pairs as DoorSensorAuthorizationOperation runs it
 * ({@link MaintenancePairing}) and then takes its commands sealed under its own id, answering as the door sensor's
 * reply table (CommandTable.DoorSensorReply) reads them: status 6 (AuthorizationFinishedResponse, 0 success), error 7.
 * It keeps the entry of the smart lock it reports to (0x10), its config (message 0x14: firmware version, timeouts,
 * flags, enabled), its magnet calibration (0x11, the steps 1 to 3 in order, 1 starting anew, 3
 * finishing it; a step out of order fails as a calibration timeout, 53) and its firmware: the status (message 0x15), a transfer
 * (header 0x2A with the version and size; the image in 64-byte parts on the no-response characteristic, each packet
 * led by the data message's id, 0x17, and its first part's index; once all of it has come the sensor says so with its
 * status) and the update (0x2C), after which it runs the new version.
 */
public class DoorSensor extends Device {

    public static final int SET_AUTHORIZATION = 0x10;
    public static final int CALIBRATION_STEP = 0x11;
    public static final int CONFIG = 0x14;
    public static final int FIRMWARE_STATUS = 0x15;
    public static final int FIRMWARE_DATA = 0x17;
    public static final int FACTORY_RESET = 0x18;
    public static final int LEAVE_MAINTENANCE = 0x1B;
    public static final int FIRMWARE_HEADER = 0x2A;
    public static final int FIRMWARE_UPDATE = 0x2C;
    public static final int ERROR_BAD_PARAMETER = 0x21;
    public static final int ERROR_CALIBRATION_TIMEOUT = 53;

    static final HandlerTable<DoorSensor> TABLE = MaintenancePairing.register(Device.<DoorSensor>baseTable(), false)
            .message(CONFIG, DoorSensor::config)
            .message(FIRMWARE_STATUS, DoorSensor::firmwareStatus)
            .command(SET_AUTHORIZATION, DoorSensor::setAuthorization)
            .command(CALIBRATION_STEP, DoorSensor::calibrationStep)
            .command(FACTORY_RESET, DoorSensor::factoryReset)
            .command(LEAVE_MAINTENANCE, DoorSensor::leaveMaintenance)
            .command(FIRMWARE_HEADER, DoorSensor::firmwareHeader)
            .command(FIRMWARE_UPDATE, DoorSensor::firmwareUpdate);

    // the smart lock the sensor reports to (0x10)
    public int lockNukiId;
    public int lockDeviceType;
    public int lockAuthId;
    public byte[] lockKey;
    public String lockName = "";
    // config
    public int[] timeoutWords = {30, 60};
    public int flags;
    public int doorAjarTimeout = 60;
    public volatile boolean enabled = true;
    /** The calibration step done last (0 none, 3 calibrated). */
    public volatile int calibrationStep;
    public volatile boolean inMaintenance = true;
    final FirmwareImage transfer = new FirmwareImage();
    /** The transfer's header, through which the sensor reports the image complete. */
    private Command transferHeader;

    public DoorSensor(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Door Sensor %06X", nukiId & 0xFFFFFF), mode, securityPin);
        firmwareVersion = "1.2.4";
    }

    @Override
    protected HandlerTable<DoorSensor> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(DoorSensorUuids.MAINTENANCE_SERVICE, new UUID[] {DoorSensorUuids.DOOR_SENSOR_GDIO,
                DoorSensorUuids.DOOR_SENSOR_EDIO, DoorSensorUuids.DOOR_SENSOR_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceData(DoorSensorUuids.PRIMARY_SERVICE));
    }

    @Override
    protected String modelNumber() {
        return "Door Sensor";
    }

    @Override
    protected int statusId() {
        return 6;
    }

    @Override
    protected int errorId() {
        return 7;
    }

    /** The image's packets (MtuFirmwareSplitter): the data message's id, the first part's index (top bit set), whole parts. */
    @Override
    protected boolean receiveData(byte[] packet) {
        ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        if (packet.length < 4 || (in.getShort() & 0xFFFF) != FIRMWARE_DATA) {
            return false;
        }
        int first = in.getShort() & 0x7FFF;
        Command header;
        synchronized (transfer) {
            transfer.putParts(first, Arrays.copyOfRange(packet, 4, packet.length));
            header = transfer.complete() ? transferHeader : null;
            if (header != null) {
                transferHeader = null;
            }
        }
        if (header != null) {
            // the sensor checks and stores the image before it says so
            later(300, header::complete);
        }
        return true;
    }

    /** Message 0x14 (DoorSensorConfigResponse): firmware version, two timeout words, flags, the door-ajar timeout, enabled. */
    static void config(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer out = Command.le(15);
        for (short part : FirmwareImage.parse(sensor.firmwareVersion)) {
            out.putShort(part);
        }
        out.putShort((short) sensor.timeoutWords[0]).putShort((short) sensor.timeoutWords[1]).put((byte) sensor.flags)
                .putShort((short) sensor.doorAjarTimeout).put((byte) (sensor.enabled ? 1 : 0));
        command.reply(CONFIG, out.array());
    }

    /** Message 0x15 (DoorSensorFirmwareStatusResponse): current and partial version, the parts received, the MTU. */
    static void firmwareStatus(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer out = Command.le(16);
        for (short part : FirmwareImage.parse(sensor.firmwareVersion)) {
            out.putShort(part);
        }
        synchronized (sensor.transfer) {
            for (short part : sensor.transfer.version) {
                out.putShort(part);
            }
            out.putShort((short) sensor.transfer.receivedParts);
        }
        command.reply(FIRMWARE_STATUS, out.putShort((short) 185).array());
    }

    /**
     * 0x10: the lock's id and device type, the id of the sensor's entry on the lock, its key and the lock's name; set up
     * with its lock, the sensor leaves pairing mode.
     */
    static void setAuthorization(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        sensor.lockNukiId = command.payload.getInt();
        sensor.lockDeviceType = command.payload.get() & 0xFF;
        sensor.lockAuthId = command.payload.getInt();
        sensor.lockKey = new byte[32];
        command.payload.get(sensor.lockKey);
        sensor.lockName = Fob.readName(command.payload);
        sensor.mode = Mode.NORMAL;
        command.complete();
    }

    /** 0x11: the calibration step; each follows the one before, the first (1) starting anew. */
    static void calibrationStep(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        int step = command.payload.get() & 0xFF;
        if (step != 1 && step != sensor.calibrationStep + 1) {
            command.error(ERROR_CALIBRATION_TIMEOUT);
            return;
        }
        sensor.calibrationStep = step;
        command.complete();
    }

    /** 0x18: the sensor forgets its lock, its calibration and its pairing, and waits to be paired again. */
    static void factoryReset(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.complete();
        sensor.lockNukiId = 0;
        sensor.lockKey = null;
        sensor.lockName = "";
        sensor.calibrationStep = 0;
        sensor.authorizations.clear();
        sensor.mode = Mode.PAIRING;
    }

    static void leaveMaintenance(DoorSensor sensor, Command command) {
        if (command.authorized()) {
            sensor.inMaintenance = false;
            command.complete();
        }
    }

    /** 0x2A: the new firmware's version (one byte a part) and the image's size; the parts follow. */
    static void firmwareHeader(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        short[] version = {(short) (command.payload.get() & 0xFF), (short) (command.payload.get() & 0xFF), (short) (command.payload.get() & 0xFF)};
        int size = command.payload.getInt();
        synchronized (sensor.transfer) {
            sensor.transfer.start(version, size);
            sensor.transferHeader = command;
        }
    }

    /** 0x2C: the image's checksum as the server gave it; the sensor installs the image once all of it has come. */
    static void firmwareUpdate(DoorSensor sensor, Command command) {
        if (!command.authorized()) {
            return;
        }
        synchronized (sensor.transfer) {
            if (!sensor.transfer.complete()) {
                command.error(ERROR_BAD_PARAMETER);
                return;
            }
            sensor.firmwareVersion = sensor.transfer.versionName();
            sensor.transfer.start(new short[] {0, 0, 0}, 0);
        }
        command.complete();
    }
}
