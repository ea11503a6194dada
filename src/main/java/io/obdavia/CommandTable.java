package io.obdavia;

/**
 * The command ids and payload layouts that the tree gives nowhere else, chosen once here so that the app's
 * operations and the device stand-in (stubs/hosts) speak the same protocol. The ids that the tree gives stand in
 * the request classes (getCommandId), in PacketFactory, and in the reply tables of each device type
 * (CommandType4: smart lock, CommandType3: opener, NukiCommand: door, MessageType2: box and bridge,
 * DeviceInfoCommand); a chosen id below names its request class and, where it has one, its reply's table entry,
 * and says the payload's layout (little-endian, as every command of the family).
 */
public final class CommandTable {

    private CommandTable() {
    }

    // ---- smart lock, box and the requests every type shares ----

    // ---- opener and door ----
    //
    // PIN: the security PIN as SessionKey writes it (2 bytes for up to four digits, else 4); "PIN (2)" a short.
    // challenge: the 32-byte challenge the device sent for the command (each of these commands first asks for it,
    // command 1 asking for message 4). Every command goes sealed (channel 3) unless said otherwise; "status" is
    // the status reply (14): 1 accepted (more follows), 0 complete.
    //
    // Given by the tree (request class, payload) and the replies the device sends:
    //   1 request data (PacketFactory, no challenge): message 12 state (opener KeyTurnerStatesResponse, door
    //       DoorStatesResponse), 41 firmware state (FirmwareVersionResponse), 93 debug settings (ActivityLogDebugCommand)
    //   8 remove authorization, our layout: auth id int32, challenge, PIN -> status            (REMOVE_AUTHORIZATION)
    //   9 authorization entries (EncryptedPacket): first index int16, count int16, challenge, PIN (2)
    //       -> 39 count (CountResponse), 10 per entry (AuthEntryResponse), status
    //  11 add authorization (AuthorizationEntryCommand): name (32), id type, the new user's shared key (32),
    //       remote allowed, time limited, allowed from, allowed until (7 each), weekdays, from hour, from minute,
    //       until hour, until minute, challenge, PIN int32 -> 31 new auth id (AuthIdInviteResponse)
    //  13 lock action (LockActionRequest) -> status accepted, states (12), status complete
    //  20 read config (KeyCommand): challenge -> 21 (opener LockConfigurationResponse, door DoorConfigResponse)
    //  25 set security PIN: opener KeyDataCommand (new PIN (2), challenge, current PIN (2)); door
    //       SetSecurityPinPayload (new PIN, challenge, current PIN) -> status
    //  29 opener reboot (AuthorizationMessage): challenge, PIN (2) -> status
    //  32 verify security PIN (PublicKeyMessage): challenge, PIN -> status; error 33 a wrong PIN
    //  33 update time (UpdateTimePayload): date and time (7), challenge, PIN -> status
    //  37 update authorization (AuthorizationEntry) -> status
    //  44 install firmware, maintenance mode (FirmwareUpdateRequestData, plain channel 2): checksum -> status
    //  45 install firmware at once (BytePacket): checksum, install flag 4, PIN (2) -> status
    //  42, 23, 41 firmware transfer (FirmwareTransferOperation2: header SizedDataPacket, chunks, transfer state)
    //  54 read advanced config (FixedPayloadCommand): challenge -> 55 (DeviceSettings3)
    //  70 update keypad code (KeypadCodeCommand) -> status; error 42 the code is taken
    //  90 opener continuous mode (AuthorizationDataCommand): on or off, challenge, PIN -> status
    //  91 debug settings: opener AuthorizationPayloadCommand (on or off, challenge, PIN (2)); door and smart lock
    //       KeyedCommandMessage (on or off, challenge, PIN int32) -> status
    // 110 check keypad code (KeypadPinCommand): code int32, challenge, PIN -> 66 code id (CodeCompleteMessage);
    //       error 255 the code exists, 49 it is valid
    // 151 remove fingerprint (FingerprintConfirmPayload): fingerprint id (32), challenge, PIN -> status
    // 152 fingerprint entries (NoncePinCommand): challenge, PIN -> 153 per entry, status
    //
    // Chosen here (ChallengePinCommand: the body below, challenge, PIN; ReadConfigStructureCommand):

    /** Body: the auth id (int32). */
    public static final short REMOVE_AUTHORIZATION = 8;
    /** Opener: body the calibration mode (1 byte). */
    public static final short OPENER_CALIBRATE = 35;
    /** Door: body the maintenance PIN (int32, 0 when none); error 0x50 a wrong maintenance PIN. */
    public static final short DOOR_DEACTIVATION = 40;
    /** Body: the transferred firmware's checksum; error 35 a bad checksum. */
    public static final short VERIFY_FIRMWARE = 43;
    /** Body: the first entry's index (int32) and how many (int16); answered by 51 (logging on, count), 50 per entry, status. */
    public static final short REQUEST_LOG_ENTRIES = 49;
    /** Body: the first code's index and how many (int16 each); answered by 68 (count), 69 per code, status. */
    public static final short REQUEST_KEYPAD_CODES = 67;
    /** Opener: no body. */
    public static final short OPENER_DELETE_ALL_KEYPAD_CODES = 72;
    /** The message asked for (command 1) to read the debug settings: ActivityLogDebugCommand. */
    public static final short DEBUG_SETTINGS = 93;
    /** Opener, ReadConfigStructureCommand: first and last node index (int16 each), challenge, no PIN; answered by 113 (count), 114 per node, status. */
    public static final short READ_CONFIG_STRUCTURE = 112;
    /** Opener: no body; stores the parameters written through the configuration structure (115). */
    public static final short OPENER_STORE_CONFIG_STRUCTURE = 118;
    /** Body: the accessory type (1 byte); answered by 144 per accessory (AccessoryInfoResponse), status. */
    public static final short REQUEST_ACCESSORY_INFO = 145;

    // ---- fob, keypad, door sensor, bridge, Wi-Fi, MQTT, Matter ----
}
