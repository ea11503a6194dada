package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Builds the requests that ask a device for one of its messages. Such a request is command 1 (the pairing steps
 * answer it with the public key, command 3: DoorPairingProcess.isExpectedResponse); its payload is the command id
 * of the message wanted, as the devices' id tables name it: CommandType4 (smart lock), CommandType3 (opener),
 * NukiCommand (smart door), MessageCommand (fob), CommandType (keypad), and the response classes' getCommandId.
 */
public final class PacketFactory {

    /** The command that asks the device for one of its messages. */
    public static final short REQUEST_DATA = 0x0001;

    // The messages asked for, by the id the tables give them.
    /** PUBLIC_KEY in every table: PublicKeyResponse */
    public static final short PUBLIC_KEY = 0x0003;
    /** CHALLENGE in every table: ChallengeResponse2 */
    public static final short CHALLENGE = 0x0004;
    /** KEYTURNER_STATES (CommandType4), OPENER_STATES (CommandType3), SMART_DOOR_STATES (NukiCommand) */
    public static final short STATES = 0x000C;
    /** BATTERY_REPORT (CommandType4, CommandType3, NukiCommand) */
    public static final short BATTERY_REPORT = 0x0011;
    /** FIRMWARE_STATUS (MessageCommand): FobFirmwareStatusResponse */
    public static final short FOB_FIRMWARE_STATUS = 0x0015;
    /** DoorSensorFirmwareStatusResponse */
    public static final short DOOR_SENSOR_FIRMWARE_STATUS = 0x0015;
    /** FIRMWARE_TRANSFER_STATUS (CommandType4, CommandType3, NukiCommand): the firmware version and where an
     * interrupted transfer resumes */
    public static final short FIRMWARE_TRANSFER_STATUS = 0x0029;
    /** FIRMWARE_STATUS (CommandType): FirmwareStatusResponse */
    public static final short KEYPAD_FIRMWARE_STATUS = 0x0030;
    /** WIFI_STATUS_RESULT (CommandType4): SmartLockConnectionStatusResponse */
    public static final short WIFI_CONNECTION_STATUS = 0x0084;
    /** MULTIPURPOSE_TRANSFER_STATUS (CommandType4): MultiPurposeTransferStatusResponse */
    public static final short MULTI_PURPOSE_TRANSFER_STATUS = 0x0120;

    private PacketFactory() {
    }

    public static BaseCommand requestData(short commandId) {
        return new RequestDataCommand(commandId);
    }

    public static BaseCommand createPublicKeyRequest() {
        return requestData(PUBLIC_KEY);
    }

    public static BaseCommand createChallengeRequest() {
        return requestData(CHALLENGE);
    }

    public static BaseCommand createStatusRequest() {
        return requestData(STATES);
    }

    public static BaseCommand createBatteryReportRequest() {
        return requestData(BATTERY_REPORT);
    }

    public static BaseCommand doorSensorRequestFirmwareState() {
        return requestData(DOOR_SENSOR_FIRMWARE_STATUS);
    }

    public static BaseCommand createTransferStatusRequest() {
        return requestData(FIRMWARE_TRANSFER_STATUS);
    }

    public static BaseCommand requestKeyturnerWifiConnectionStates() {
        return requestData(WIFI_CONNECTION_STATUS);
    }

    public static BaseCommand requestMultipurposeTransferStatus() {
        return requestData(MULTI_PURPOSE_TRANSFER_STATUS);
    }

    /** The fob's firmware status. */
    public static BaseCommand nextSequenceId() {
        return requestData(FOB_FIRMWARE_STATUS);
    }

    /** The smart lock's firmware status (FirmwareStatusHandler): the firmware transfer status, whose reply carries the version. */
    public static BaseCommand createFirmwareStatusRequest() {
        return requestData(FIRMWARE_TRANSFER_STATUS);
    }

    /** Command 1: the id of the wanted message, two bytes little-endian. */
    public static class RequestDataCommand extends BaseCommand {
        public final short requestedCommandId;

        public RequestDataCommand(short requestedCommandId) {
            this.requestedCommandId = requestedCommandId;
        }

        @Override
        public short getCommandId() {
            return REQUEST_DATA;
        }

        @Override
        public int getPayloadLength() {
            return 2;
        }

        @Override
        public void serialize(ByteBuffer buffer) {
            buffer.putShort(requestedCommandId);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", requested=" + requestedCommandId + "}";
        }
    }
}
