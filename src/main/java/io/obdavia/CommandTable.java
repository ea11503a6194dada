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
    // Chosen ids 0x0400 to 0x04FF. The lock answers each on the channel the request came in (sealed with
    // the shared key), in its reply table CommandType4; a request that carries the lock's challenge is
    // preceded by the challenge request (command 1 asking for 4). A security PIN of up to four digits is
    // two bytes, a longer one four (SessionKey). Errors come back as 18 (BleError): 33 a bad PIN.
    //
    // The requests these operations send whose ids the tree gives (the lock answers as said):
    //   9  EncryptedPacket: offset u16, count u16, challenge 32, PIN u16 -> 39 count (CountResponse),
    //      each entry 10 (AuthEntryResponse), then 14 status 0 (RequestAuthorizationEntriesOperation,
    //      CheckAuthorizationEntryOperation)
    //   11 AuthorizationEntryCommand: name 32, type, the new user's shared key 32, remote allowed,
    //      time limited, allowed from 7, allowed until 7, weekdays, from hour, from minute, until hour,
    //      until minute, challenge 32, PIN i32 -> 31 the new auth id (AuthIdInviteResponse); 41 when the
    //      lock holds no more users (AddAuthorizationOperation)
    //   37 AuthorizationEntry: auth id i32, name 32, enabled, remote allowed, time limited, from 7,
    //      until 7, weekdays, from hour/minute, until hour/minute, challenge 32, PIN -> 14 status 0
    //      (UpdateAuthorizationEntryOperation)
    //   57 TimeControlConfig: weekdays, hour, minute, lock action, challenge 32, PIN -> 58 the new entry's id
    //      (TimeControlEntryIdResponse); 41 when full (AddTimeControlEntryOperation)
    //   59 AuthDataCommand: entry id u8, challenge 32, PIN -> 14 status 0 (RemoveTimeControlEntryOperation;
    //      the tree's unused command between add 57 and the entry request 60)
    //   60 KeyWithIndexCommand: challenge 32, PIN u16 -> 61 count (TimeControlEntryCountResponse), each
    //      entry 62 (TimeControlEntry2), then 14 status 0 (RequestTimeControlEntriesOperation)
    //   63 TimeControlEntry3: entry id, enabled, weekdays, hour, minute, lock action, challenge 32, PIN ->
    //      14 status 0 (UpdateKeyturnerTimeControlEntryOperation)
    //   71 KeyedCommand: code id u16, challenge 32, PIN i32 -> 14 status 0 (SmartLockRemoveKeypadCodeOperation)
    //   41 the firmware status reply (FirmwareVersionResponse) ends, after the auto-update byte, with the lock's
    //      main controller type u8 (chosen; KeyturnerDataFetchCommand reads it)
    //   45 BytePacket: the firmware image's checksum, install mode u8 (4 at once, 0 when idle), PIN u16 ->
    //      14 status 0 (SmartLockFirmwareUpdateOperation; the door's secure update sends the same)
    //   52 EnableLoggingCommand: enabled, challenge 32, PIN u16 -> the log entry of the change 50, then
    //      14 status 0 (EnableLoggingOperation)

    /** Removes an authorization (AuthorizationPayload): auth id i32, challenge 32, PIN -> 14 status 0. */
    public static final short REMOVE_AUTHORIZATION = 0x0400;

    /**
     * Asks for the authorizations of one type (AuthorizationEntriesByTypeCommand): offset u16, count u16,
     * type u8, challenge 32, PIN -> 39 count, each entry 10, then 14 status 0.
     */
    public static final short REQUEST_AUTHORIZATION_ENTRIES_BY_TYPE = 0x0401;

    /**
     * Asks for activity log entries (LogEntriesRequestPayload; 49, before the entry and count replies 50 and
     * 51, as the internal log's request 101 stands before its replies 102 and 103): start index i32, count u16, sort order u8
     * (1: newest first), total count wanted u8, challenge 32, PIN -> when asked, the logging state and
     * count 51 (ConfigCommand2), each entry 50, then 14 status 0; 255 (unknown) from a firmware without it.
     */
    public static final short REQUEST_LOG_ENTRIES = 0x31;

    /**
     * Writes the configuration (SetConfigCommand; 19, the number of the door's set config DeviceSettingsPacket):
     * name 32, latitude f32, longitude f32, auto unlatch, pairing enabled, button enabled, LED enabled, LED
     * brightness, timezone offset i16, DST mode, fob actions 1 to 3, single lock, advertising mode, timezone
     * id i16, challenge 32, PIN -> 14 status 0.
     */
    public static final short SET_CONFIG = 0x13;

    /**
     * Asks for a page of keypad codes (KeypadCodesRequestCommand; 67, before the count and code replies 68 and
     * 69, as the other lists' requests stand): offset u16, count u16, challenge 32, PIN -> 68 count, each code
     * 69 (ClientCommand), then 14 status 0.
     */
    public static final short REQUEST_KEYPAD_CODES = 0x43;

    /** Restores the configuration (RestoreConfigCommand): restore type u8 (0), challenge 32, PIN -> 14 status 0. */
    public static final short RESTORE_CONFIG = 0x0403;

    /**
     * Asks for an accessory's info (AccessoryInfoRequest): accessory kind u8, challenge 32, PIN -> 0x90
     * (AccessoryInfoResponse), then 14 status 0.
     */
    public static final short REQUEST_ACCESSORY_INFO = 0x0408;

    /** Verifies a transferred firmware image (FirmwareVerifyCommand): checksum (as the firmware gives it), challenge 32, PIN -> 14 status 0; 1 or 35 when the image does not match. */
    public static final short VERIFY_FIRMWARE = 0x0409;

    // The requests of PinConfirmedCommand (challenge 32, PIN) and what the device does and answers:
    /** Restarts the lock (RebootOperation) -> 14 status 0. */
    public static final short REBOOT = 0x0404;
    /** Starts the lock's calibration (CalibrateOperation) -> 14 status 0. */
    public static final short CALIBRATE = 0x0405;
    /** Deletes all keypad codes (DeleteAllKeypadCodesPayload; smart lock and door) -> 14 status 0. */
    public static final short DELETE_ALL_KEYPAD_CODES = 0x0406;
    /** Sends the daily statistics -> each day 97 (DailyStatisticsResponse), then 14 status 0. */
    public static final short REQUEST_DAILY_STATISTICS = 0x0407;

    // ---- opener and door ----

    // ---- fob, keypad, door sensor, bridge, Wi-Fi, MQTT, Matter ----
}
