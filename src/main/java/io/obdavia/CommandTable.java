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
    //   12 the states (KeyturnerStateResponse) end, after the door sensor and MQTT bytes, with two chosen bytes
    //      (a lock without them stops before): remote access u8 (bit 0 remote access on, 1 a bridge paired, 2 the
    //      server reached over Wi-Fi, 3 that connection established), Wi-Fi connection u8 (bits 0-1 the Wi-Fi
    //      status, 2-3 the server connection's, as WifiConnectionState codes them; 4-7 the Wi-Fi quality), then the
    //      accessories' battery state u8 (chosen), laid out as the door's (bit 0 the keypad's battery reported, 1 it
    //      critical), bits 2 and 3 the door sensor's (reported, critical), then the remote channel u8 (chosen; its
    //      type in ConnectionState: 0 the server's socket, 1 MQTT), which DeviceStateUpdater follows
    //   41 the firmware status reply (FirmwareVersionResponse) ends, after the auto-update byte, with the lock's
    //      main controller type u8 (chosen; KeyturnerDataFetchCommand reads it)
    //   45 BytePacket: the firmware image's checksum, install mode u8 (4 at once, 0 when idle), PIN u16 ->
    //      14 status 0 (SmartLockFirmwareUpdateOperation; the door's secure update sends the same)
    //   52 EnableLoggingCommand: enabled, challenge 32, PIN u16 -> the log entry of the change 50, then
    //      14 status 0 (EnableLoggingOperation)
    //   101 LogEntriesRequestData, the internal log: start index i32, count u16, sort order u8 (1: newest first),
    //      total count wanted u8, challenge 32, PIN -> when asked, the count 103 (LogCountResponse, u16), each entry
    //      102 (48 bytes: log id i32, time 7, sequence number i32, type u8, the type's data, zero-padded; type 1 a
    //      lock action's figures, LockLogEntry), then 14 status 0 (RequestInternalLogEntriesOperation)

    /** Removes an authorization (AuthorizationPayload): auth id i32, challenge 32, PIN -> 14 status 0. */
    public static final short REMOVE_AUTHORIZATION = 8;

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
    public static final short REQUEST_LOG_ENTRIES = 49;

    /**
     * Writes the configuration (SetConfigCommand; 19, the number of the door's set config DeviceSettingsPacket):
     * name 32, latitude f32, longitude f32, auto unlatch, pairing enabled, button enabled, LED enabled, LED
     * brightness, timezone offset i16, DST mode, fob actions 1 to 3, single lock, advertising mode, timezone
     * id i16, challenge 32, PIN -> 14 status 0. The opener's (OpenerConfigPayload), its config read
     * (LockConfigurationResponse) without the nukiId, time, fob, keypad, versions: name 32, latitude f32, longitude f32,
     * capabilities, pairing enabled, button enabled, LED enabled, timezone offset i16, DST mode, fob actions 1 to 3,
     * operating mode, advertising mode, timezone id i16, challenge 32, PIN u16 -> 14 status 0.
     */
    public static final short SET_CONFIG = 0x13;

    /**
     * Writes the advanced configuration: the fields of its read (55) that can be written, in the read's order, then the
     * challenge 32 and the PIN -> 14 status 0. Smart lock (LockSettingsMessage, the tree's 53; SetAdvancedConfigHandler),
     * the read LockConfigurationState without the total degrees: unlocked, locked, single locked and unlocked-to-locked
     * offsets i16 each, leave home duration, single and double button action, detached cylinder, battery type, battery
     * type detection, unlatch duration u8, auto lock duration u16, auto unlock disabled, night mode, its start hour and
     * minute, end hour and minute, its auto lock, its auto unlock disabled, its immediate lock on start, auto lock,
     * immediate auto lock, auto update, speed mode, slow speed during night mode (the message leaves out a trailing group
     * it has no value for). Door (DoorSetAdvancedConfigTask), the read DeviceSettings3 without the supported battery
     * types: buzzer volume, relay trigger, leave home duration, single and double button action, battery type, battery
     * type detection, unlatch duration u8, auto lock duration u16, auto unlock disabled, night mode, its start hour and
     * minute, end hour and minute, its auto lock, its auto unlock disabled, its immediate lock on start, its buzzer
     * disabled, auto lock, immediate auto lock, auto update.
     */
    public static final short SET_ADVANCED_CONFIG = 53;

    /**
     * Asks for a page of keypad codes (KeypadCodesRequestCommand; 67, before the count and code replies 68 and
     * 69, as the other lists' requests stand): offset u16, count u16, challenge 32, PIN -> 68 count, each code
     * 69 (ClientCommand), then 14 status 0.
     */
    public static final short REQUEST_KEYPAD_CODES = 67;

    /** Restores the configuration (RestoreConfigCommand): restore type u8 (0), challenge 32, PIN -> 14 status 0. */
    public static final short RESTORE_CONFIG = 0x0403;

    /**
     * Asks for an accessory's info (AccessoryInfoRequest): accessory kind u8, challenge 32, PIN -> 0x90
     * (AccessoryInfoResponse), then 14 status 0.
     */
    public static final short REQUEST_ACCESSORY_INFO = 145;

    /** Verifies a transferred firmware image (FirmwareVerifyCommand): checksum (as the firmware gives it), challenge 32, PIN -> 14 status 0; 1 or 35 when the image does not match. */
    public static final short VERIFY_FIRMWARE = 43;

    // The requests of PinConfirmedCommand (challenge 32, PIN) and what the device does and answers:
    /** Restarts the lock (RebootOperation) -> 14 status 0. */
    public static final short REBOOT = 0x0404;
    /** Starts the lock's calibration (CalibrateOperation) -> 14 status 0. */
    public static final short CALIBRATE = 0x0405;
    /** Deletes all keypad codes (DeleteAllKeypadCodesPayload; smart lock and door) -> 14 status 0. */
    public static final short DELETE_ALL_KEYPAD_CODES = 0x0406;
    /**
     * Sends the daily statistics -> each day 97 (DailyStatisticsResponse: the day's date, year u16, month, day, then its
     * counts), then 14 status 0.
     */
    public static final short REQUEST_DAILY_STATISTICS = 0x0407;
    /** Sends the general statistics (GeneralStatisticsOperation) -> 100 (GeneralStatisticsResponse). */
    public static final short REQUEST_GENERAL_STATISTICS = 0x0409;

    /**
     * Ends the connection to the lock (EndBleConnectionOperation): EmptyCommand, no payload (the maintenance devices'
     * leave maintenance mode, 0x1B, whose shape it takes), sealed -> 14 status 0, after which the lock lets the link go.
     */
    public static final short END_BLE_CONNECTION = 27;

    /**
     * Redeems an invitation on the lock for this installation (GeminiRedeemInvitationOperation, after the lock refused a
     * command under a not yet redeemed invitation with error 50): installation id 36 (UTF-8, zero-padded), challenge 32
     * -> the authorization's new shared key in the read key message's layout (0x128: key 32, count u8), then 14 status 0;
     * later commands under the authorization are sealed with the new key.
     */
    public static final short REDEEM_GEMINI_INVITE = 0x0408;

    // The pairing with a key already shared with the lock (GeminiSecurePairingOperation) takes the key-exchange
    // pairing's commands (OpenerPairingOperation), plain on the lock's pairing service, from the challenge on, the
    // shared key in place of the derived one: 1 asking for 4 -> 4 the challenge (16 when the lock is not in pairing
    // mode or holds no shared key); 6 the authorization data (AuthorizationDataMessage: authenticator 32, id type 0,
    // app id i32, name 32, nonce 32) followed by the security PIN (SessionKey) -> 7 the auth id (AuthIdResponse), 17
    // when the authenticator is not under the lock's key, 33 a bad PIN, 19 no more users; 30 the confirmation
    // (AuthIdConfirmation) -> 14 status 0.

    // The multi-purpose transfer (MultiPurposeTransferOperation) sends its header 0x121 (DataTransferHeader: type u8,
    // size u32, PIN) -> 14 status 0, then the data as raw packets 0x122 (RawCommandMessage: index u32, 16-byte chunks)
    // on the no-response characteristic; its state is message 0x120 (MultiPurposeTransferStatusResponse).

    /**
     * Verifies and installs the data the multi-purpose transfer sent (TransferInstallOperation; 0x123, after the
     * transfer's 0x120 to 0x122): the checksum as the server gave it, challenge 32, PIN -> 14 status 0; 35 when the
     * data does not match.
     */
    public static final short VERIFY_TRANSFER_INSTALL = 0x0123;

    /** The message request data asks for to read the read key (ReadKeyOperation): 0x128 ReadKeyResponse, key 32 and count u8. */
    public static final short READ_KEY = 0x0128;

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
    // Chosen here (ChallengePinCommand: the body below, challenge, PIN; ReadConfigStructureCommand). The opener and
    // the door also send the requests of the section above that every type shares, with these bodies:
    // REMOVE_AUTHORIZATION the auth id (int32); VERIFY_FIRMWARE the transferred firmware's checksum (error 35 a bad
    // checksum); REQUEST_LOG_ENTRIES the first entry's index (int32) and how many (int16), answered by 51 (logging on,
    // count), 50 per entry, status; REQUEST_KEYPAD_CODES the first code's index and how many (int16 each), answered by
    // 68 (count), 69 per code, status; REQUEST_ACCESSORY_INFO the accessory type (1 byte), answered by 144 per
    // accessory (AccessoryInfoResponse), status.

    /** Opener: body the calibration mode (1 byte). */
    public static final short OPENER_CALIBRATE = 35;
    /** Door: body the maintenance PIN (int32, 0 when none); error 0x50 a wrong maintenance PIN. */
    public static final short DOOR_DEACTIVATION = 40;
    /**
     * Door, before its reply 258 (NukiSignatureResponse): no body; answered by 258 with the door's signature for the
     * payment check (32 bytes: an HMAC-SHA256 of its nukiId under its own key), then status.
     */
    public static final short DOOR_REQUEST_SIGNATURE = 257;
    /** Opener: no body. */
    public static final short OPENER_DELETE_ALL_KEYPAD_CODES = 72;
    /** The message asked for (command 1) to read the debug settings: ActivityLogDebugCommand. */
    public static final short DEBUG_SETTINGS = 93;
    /** Opener, ReadConfigStructureCommand: first and last node index (int16 each), challenge, no PIN; answered by 113 (count), 114 per node, status. */
    public static final short READ_CONFIG_STRUCTURE = 112;
    /** Opener: no body; stores the parameters written through the configuration structure (115). */
    public static final short OPENER_STORE_CONFIG_STRUCTURE = 118;
    /** Door: no body; answered by 95 per device the door is built of (DoorInfoResponse: id, name, version), status. */
    public static final short DOOR_DEVICE_INFO_LIST = 94;
    /** Smart lock and door: the door sensor's logging on or off (see its layout in the section below). */
    public static final short DOOR_SENSOR_LOGGING = 0x5C;

    // ---- fob, keypad, door sensor, bridge, Wi-Fi, MQTT, Matter ----
    //
    // The maintenance devices (fob 11, keypad 12, keypad 2 16, door sensor 15) take their commands on the encrypted
    // channel (EDIO, channel 4) sealed with the key they share with the app: the fob's and the keypad's under auth id
    // -1 (FobSecureOperationData.getDefaultValue, BaseState.getDefault), the door sensor's under its own id; they
    // answer on the same channel under that auth id. Every device of this section answers a command with its status
    // (6, one byte: 0 complete, 1 accepted and still running, other values fail) or its error (7, ErrorResponse2: the
    // code, then the failed command's id). A message is asked for by request data (1, the message's id, 2 bytes).
    // Their reply tables: fob MessageCommand, keypad CommandType2, keypad 2 CommandType, door sensor DoorSensorReply
    // below (ResponseFactory).
    //
    // Keypad (KeypadStatusOperation and the keypad operations; data KeypadRequestData):
    //   0x01 request data 0x12 -> 0x12 AuthorizationDataResponse: paired nukiId u32, auth id u32, type u8, name 32
    //   0x01 request data 0x14 -> 0x14 LockStatusResponse: name 32, button mode u8, LED brightness u8, lock action
    //        u8, [voltage u16, temperature s8]; a keypad 2's settings are read the same way
    //   0x01 request data 0x30 -> 0x30 FirmwareStatusResponse: current version 3 x u16, partial version 3 x u16,
    //        received part u16, MTU u16, product variant u8, expects size u8
    //   0x0E TypedPayloadMessage, factory reset: master PIN flag u8, PIN u32 -> 6
    //   0x10 KeypadSetAuthorizationPayload: nukiId u32, name 32, auth id u32, shared key 32, keypad type u8,
    //        flags u8 (bit 0 advanced features, bit 1 Matter, bit 2 Matter flag given) -> 6 (7: 0x21 bad parameter,
    //        0x41 incompatible)
    //   0x13 KeypadConfigCommand: name 32, button mode u8, LED brightness u8, lock action u8 -> 6
    //   0x15 KeypadConfigPayload (keypad 2): LED mode u8, LED brightness u8, button mode u8, lock action u8,
    //        battery type u8 -> 6
    //   0x1B EmptyCommand, leave maintenance mode: no payload -> 6
    //   0x1D SetMaintenancePinCommand: PIN u32, new PIN u32 -> 6 (7: 0x20 wrong PIN)
    //   0x20 MaintenancePinConfig, verify PIN: PIN u32, master PIN flag u8 -> 6 (7: 0x20 wrong PIN)
    //   0x21 FingerprintEnrollPayload: PIN u32 -> 6 accepted, then 0x21 FingerprintEnrollmentResponse (steps left
    //        u8) per touch, 7 with 0x30/0x35/0x36/0x37 for a step to repeat, at the end 0x22 FingerprintIdResponse
    //        (the id, the rest of the payload)
    //   0x23 AbortFingerprintEnrollmentCommand: no payload -> 6
    //   0x24 ReadFingerprintIdsPayload: PIN u32 -> 0x22 per enrolled fingerprint, then 6
    //   0x25 MaintenanceCommand, check fingerprint: PIN u32, timeout s u8, step u8 -> 6 accepted, then 0x22 (or 7:
    //        0x33 no match, 0x34 no finger)
    //   0x2C BytesChunk, remove fingerprint: fingerprint id, PIN (u16 up to four digits, else u32) -> 6
    //   0x31 TransferHeaderMessage: the image's checksum as the server gives it -> then the image in 64-byte parts
    //        (CRC-16 appended) as NRDI packets (channel 5) of at most 20 bytes: first packet 0x0032 u16, part u8,
    //        packet u8, data; later ones part u8, packet u8, data
    //   0x33 KeypadFirmwareUpdateMessage: image length u32, SHA-256 32 -> 6 (7: 0x21 rejected)
    //   Button events: 9 ButtonEventResponse, the event u8.
    //
    // Fob (FobStatusOperation and the fob operations; data FobSecureOperationData):
    //   0x08 FobAddAuthorizationCommand: device kind u8, type u8, auth id u32, shared key 32, name 32 -> 9
    //        AuthIdMessage (the new entry's id u32) (7: 0x21 bad parameter)
    //   0x0A FobAuthEntriesRequest: first index u16, count u16 -> 11 FobEntryCountResponse (count u16), 12
    //        FobAuthEntryResponse per entry (index u16, type u8, nukiId u32, name 32), then 6
    //   0x0D FobPayload, remove entry: auth id u32 -> 6
    //   0x01 request data 0x15 -> 0x15 DoorSensorFirmwareStatusResponse (PacketFactory; FobFirmwareStatusCommand)
    //   0x16 PacketHeader, 0x17 data packets, as FobFirmwareTransferStep sends them
    //   0x18 ZeroPayloadCommand, factory reset -> 6
    //   0x19 FobFirmwareUpdateCommand: image length u32, SHA-256 32 -> 6 (7: 0x21 rejected)
    //   0x1A FobZAuthorizationPayload -> 0x1A AuthorizationIdCommand (FobZAuthorizationHandler)
    //   0x1B EmptyCommand, leave maintenance mode -> 6
    //   0x01 request data 0x1C -> 0x1C DeviceNameCommand: name 32
    //   0x1D FobConfigCommand: name 32 -> 6
    //
    // Door sensor (DoorSensorStatusOperation and the door sensor operations; data SecureCommand, SecureCommand2;
    // its status 6 is AuthorizationFinishedResponse, 0 success):
    //   0x01 request data 0x14 -> 0x14 DoorSensorConfigResponse: version 3 x u16, timeout words 2 x u16, flags u8,
    //        timeout u16, enabled u8
    //   0x01 request data 0x15 -> 0x15 DoorSensorFirmwareStatusResponse (DoorSensorFirmwareStatusOperation)
    //   0x10 DoorSensorAuthorizationPayload: lock nukiId u32, device type u8, auth id u32, shared key 32, name 32
    //        -> 6 (7: 0x21 update required)
    //   0x11 DoorSensorCalibrationStep: the step u8 -> 6 (DoorSensorMagnetCalibrationOperation)
    //   0x18 ZeroPayloadCommand, factory reset -> 6
    //   0x1B EmptyCommand, leave maintenance mode -> 6
    //   0x2A FirmwareHeaderCommand, 0x17 data packets, 0x2C FirmwareUpdateRequestData, as the door sensor's
    //        firmware operations send them
    //
    // Bridge (device type 10; BridgeStatusOperation and the bridge operations; data ChallengeCommand2, sealed under
    // auth id -1 with the key of the bridge's pairing; reply table MessageType2; its status 6 is
    // KeypadPendingResponse, its error 7 ErrorResponse3):
    //   0x01 request data 0x0C -> 0x0C ConfigurationResponse: bridge id u32, server bridge id u32, time zone
    //        offset s16, LED brightness u8, DST mode u8, HTTP API u8, API port u16, API token 20, discovery u8
    //   0x01 request data 0x15 -> 0x15 ConnectionStatusResponse: type u8, signal u8, flags u8 (Wi-Fi, server,
    //        DHCP, Wi-Fi init failed, Wi-Fi not responding), IP u32, netmask u32, SSID 32
    //   0x08 EmptyCommand3, Wi-Fi scan: 10 (seconds) u8, 0 u16 -> 9 WifiScanResultResponse per network (SSID 32,
    //        type u8, signal u8), then 6
    //   0x0A BridgeConnectWifiCommand: SSID 32, type u8, password 64 -> 6 (7: 0x10 connect failed, ErrorResponse3)
    //   0x0D BridgeConfigCommand: time zone offset s16, LED brightness u8, DST mode u8, HTTP API u8, API port u16,
    //        API token 20, discovery u8 -> 6
    //   0x18 ZeroPayloadCommand, factory reset -> 6
    //   0x19 KeyExchangeCommand, add a device's authorization: nukiId u32, shared key 32, auth id u32 -> 6 (7: 0x13
    //        too many users)
    //   0x20 EmptyPayloadCommand, reboot -> 6
    //   0x21 EmptyCommand2, list the devices: 0 u16 -> 0x22 ScanResultPacket per device (nukiId u32, name 32,
    //        rssi s8), then 6 (BridgeAuthorizationsHandler)
    //   0x24 StatusMessage, remove a device: type u8, nukiId u32, 0 u16 -> 6 (RemoveAuthorizationHandler)
    //   0x25 BridgeTypedAuthorizationsRequest: 0 u16 -> 0x26 NewAuthorizationDataResponse per device (type u8,
    //        nukiId u32, name 32, rssi s8), then 6
    //   0x27 BridgeTypedAddAuthorizationCommand: device type u8, nukiId u32, shared key 32, auth id u32 -> 6 (7:
    //        0x13 too many users)
    //
    // Smart lock (device types 0, 4, 6, 7; door 3 where it says so) Wi-Fi, MQTT, Matter, HomeKit, keypad 2,
    // fingerprint and door sensor commands (SmartLockPinOperation and the operations named; data
    // SmartLockRequestData.kt). Each is sent on channel 3 after the challenge step (1 asking for 4) and ends with the
    // challenge (32 bytes) and the security PIN (u16 up to four digits, else u32); the lock answers with StatusCommand
    // (14: 0 complete, 1 accepted) or BleError (18: code, command id; 0x21 a wrong PIN):
    //   0x57 ConfigCommand, door sensor settings: enabled u8, door-ajar delay u8, unlocked door warning u8, locked
    //        door warning u8, challenge, PIN u32 -> 14 (smart lock and door)
    //   0x58 PayloadMessage, read door sensor settings: challenge -> 0x59 DoorSensorSettingsCommand (available,
    //        enabled, door-ajar delay, unlocked warning, locked warning; one byte each)
    //   0x5C DoorSensorLoggingCommand (DOOR_SENSOR_LOGGING; KeyedCommandMessage's layout, whose own 91 is the debug
    //        settings), door sensor logging: enabled u8, challenge, PIN u32 -> log entry 50 (the newest), then 14
    //        (smart lock and door)
    //   0x5E HomekitStatusPayload: enabled u8, state u8 (1 off, 2 on), challenge, PIN -> 14
    //   0x5F DoorSensorCalibrationCommand: step u8, start u8, challenge, PIN -> 14 (18: 0x30 sensor broken)
    //   0x80 ScanWifiCommand: duration s u8, challenge, PIN -> 129 SmartLockScanWifiResponse per network, then 14
    //   0x82 ConnectWifiPayload: SSID 32, type u8, passphrase 64, challenge, PIN -> 14 accepted, complete once joined
    //        (18: 132 a wrong password, 128 no such network)
    //   0x01 request data 0x84 -> 132 SmartLockConnectionStatusResponse
    //   0x85 ReadWifiConfigCommand: challenge, PIN -> 134 SmartLockReadWifiConfigResponse (0x89, SecurityChallengeCommand,
    //        is the read for migration)
    //   0x87 SetWifiSettingsCommand: enabled u8, expert settings u16, challenge, PIN -> 14 complete
    //   0x89 SecurityChallengeCommand, Wi-Fi config for migration: challenge, PIN -> 0x8A WifiConfigResponse
    //   0x8E PinAuthCommand, MQTT config for migration: challenge, PIN -> 0x8F MqttConfigResponse
    //   0x8B MqttCommand: challenge, PIN -> 140 SmartLockMqttGetConfigResponse
    //   0x8D SetMqttConfigCommand: enabled u8, host 32, user 32, password 32, secure u8, auto discovery u8,
    //        locking u8, challenge, PIN -> 14
    //   0x95 OpenerAddNewFingerprintIdRequest, 0x96 UpdateFingerprintPayload (smart lock and door), 0x97
    //        FingerprintConfirmPayload, 0x98 NoncePinCommand (door's entries, 0x99 each) -> 14, as the opener's and
    //        door's fingerprint operations send them
    //   0x9A NoncePayload: challenge -> 0x9B Keypad2ConfigResponse (SmartLockKeypad2ConfigOperation)
    //   0x9C Keypad2ConfigPayload: LED brightness, battery type, button, lock action, NFC mode, feature (u8 each),
    //        challenge, PIN -> 14
    //   0x110 PinChallengeCommand, opens the Matter commissioning window: timeout s u16, challenge, PIN -> 14
    //   0x111 SetMatterStateCommand: enabled u8, remote access u8, challenge, PIN -> 14
    //   0x112 MatterPairingsRequest: total count first u8, challenge, PIN -> 0x114 count (when asked), 0x113 per
    //        pairing, then 14
    //
    // The server (web socket) answers the firmware and certificate requests: the keypad's and fob's firmware
    // download (KeypadFirmwareDownloadRequest, FobFirmwareDownloadRequest) from packet 1 on, one packet each, and an
    // empty packet after the last ends it; Matter's certificate (CertificateDownloadRequest) in chunk 0 (the lock's)
    // and chunk 1 (the certificate authority's); CertificateInstalled confirms it.

    /** The external door sensor's replies (device type 15). */
    public enum DoorSensorReply implements CommandDefinition {
        PUBLIC_KEY(3, PublicKeyResponse.class),
        CHALLENGE(4, ChallengeResponse2.class),
        STATUS(6, AuthorizationFinishedResponse.class),
        ERROR_REPORT(7, ErrorResponse2.class),
        CONFIG(0x14, DoorSensorConfigResponse.class),
        FIRMWARE_STATUS(0x15, DoorSensorFirmwareStatusResponse.class);

        private final short id;
        private final Class<? extends BleResponse> responseClass;

        DoorSensorReply(int id, Class<? extends BleResponse> responseClass) {
            this.id = (short) id;
            this.responseClass = responseClass;
        }

        /** The reply of the id, or null. */
        public static DoorSensorReply byCommandId(short id) {
            for (DoorSensorReply reply : values()) {
                if (reply.id == id) {
                    return reply;
                }
            }
            return null;
        }

        @Override
        public Class<? extends BleResponse> getResponseClass() {
            return responseClass;
        }

        @Override
        public ResponseTransformer getTransformer() {
            return DefaultTransformer.INSTANCE;
        }
    }
}
