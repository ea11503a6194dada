/*
 * Lists the response commands with their short ids, each paired with the BleResponse class it
 * decodes into and the ResponseTransformer that builds it. byCommandId turns a received id back
 * into its entry, and the class and transformer getters then drive decoding. Entries built with
 * two arguments use DefaultTransformer.INSTANCE, and only LOG_ENTRY, INTERNAL_LOG_ENTRY and
 * GENERIC_BRIDGE supply their own. Several ids, such as 296 and 0x113, exceed 255, so ids are kept
 * as shorts and not bytes.
 */
package io.obdavia;

public enum CommandType4 implements CommandDefinition {
    PUBLIC_KEY((short) 3, PublicKeyResponse.class),
    READ_KEY((short) 296, ReadKeyResponse.class),
    CHALLENGE((short) 4, ChallengeResponse2.class),
    AUTH_ID((short) 7, AuthIdResponse.class),
    AUTH_ENTRY((short) 10, AuthEntryResponse.class),
    KEYTURNER_STATES((short) 12, KeyturnerStateResponse.class),
    STATUS((short) 14, StatusCommand.class),
    BATTERY_REPORT((short) 17, BatteryStatusPacket.class),
    ERROR_REPORT((short) 18, BleError.class),
    CONFIG((short) 21, DeviceInfoMessage.class),
    AUTHORIZATION_INFO((short) 76, AuthorizationInfoResponse.class),
    AUTH_ID_INVITE((short) 31, AuthIdInviteResponse.class),
    AUTH_ENTRY_COUNT((short) 39, CountResponse.class),
    FIRMWARE_TRANSFER_STATUS((short) 41, FirmwareVersionResponse.class),
    /**
     * The log transformers receive the full values() arrays of their kind enums, which they use
     * for the entry types they can produce.
     */
    LOG_ENTRY((short) 50, AbstractNamedEntry.class, new LogEntryTransformer(MessageType.values())),
    INTERNAL_LOG_ENTRY((short) 102, BaseLogEntry.class, new LogEntryDecoder(LogEntryKind.values())),
    INTERNAL_LOG_ENTRY_COUNT((short) 103, LogCountResponse.class),
    LOG_ENTRY_COUNT((short) 51, ConfigCommand2.class),
    WIFI_SCAN_RESULT((short) 129, SmartLockScanWifiResponse.class),
    WIFI_STATUS_RESULT((short) 132, SmartLockConnectionStatusResponse.class),
    WIFI_READ_CONFIG_RESULT((short) 134, SmartLockReadWifiConfigResponse.class),
    WIFI_READ_CONFIG_FOR_MIGRATION_RESULT((short) 0x8A, WifiConfigResponse.class),
    MQTT_CONFIG_FOR_MIGRATION((short) 0x8F, MqttConfigResponse.class),
    MQTT_READ_CONFIG_RESULT((short) 0x8C, SmartLockMqttGetConfigResponse.class),
    ADVANCED_CONFIG((short) 55, LockConfigurationState.class),
    TIME_CONTROL_ENTRY_ID((short) 0x3A, TimeControlEntryIdResponse.class),
    TIME_CONTROL_ENTRY_COUNT((short) 0x3D, TimeControlEntryCountResponse.class),
    TIME_CONTROL_ENTRY((short) 0x3E, TimeControlEntry2.class),
    KEYPAD_CODE_ID((short) 66, CodeCompleteMessage.class),
    KEYPAD_CODE_COUNT((short) 68, KeypadCodeCountResponse.class),
    KEYPAD_CODE((short) 69, ClientCommand.class),
    DOOR_SENSOR_CONFIG((short) 89, DoorSensorSettingsCommand.class),
    DEBUG_SETTINGS((short) 93, ActivityLogDebugCommand.class),
    DAILY_STATISTICS((short) 97, DailyStatisticsResponse.class),
    GENERAL_STATISTICS((short) 100, GeneralStatisticsResponse.class),
    ACCESSORY_INFO((short) 0x90, AccessoryInfoResponse.class),
    FINGERPRINT_ENTRY((short) 0x99, FingerprintEntryResponse.class),
    KEYPAD2_CONFIG((short) 0x9B, Keypad2ConfigResponse.class),
    MATTER_PAIRING((short) 0x113, MatterPairingResponse.class),
    MATTER_PAIRINGS_COUNT((short) 0x114, MatterPairingsCountResponse.class),
    MULTIPURPOSE_TRANSFER_STATUS((short) 288, MultiPurposeTransferStatusResponse.class),
    /**
     * -256 is the signed short for the 16-bit value 0xFF00.
     */
    GENERIC_BRIDGE((short) -256, GenericBridgeResponse.class, new ByteFrameFactory()),;

    private final short id;
    private final Class<? extends BleResponse> responseClass;
    private final ResponseTransformer transformer;

    private CommandType4(short id, Class<? extends BleResponse> type) {
        // Delegates to the three-argument constructor with the shared default transformer.
        this(id, type, DefaultTransformer.INSTANCE);
    }

    /**
     * Linear scan over values(), which copies the array on every call; the ids are all distinct,
     * so the first match is the only one, and an unknown id returns null, which callers must
     * check.
     */
    public static CommandType4 byCommandId(short id) {
        for (CommandType4 type : CommandType4.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    private CommandType4(short id, Class<? extends BleResponse> type, ResponseTransformer transformer) {
        this.id = id;
        this.responseClass = type;
        this.transformer = transformer;
    }

    public short getId() {
        return this.id;
    }

    @Override
    public Class<? extends BleResponse> getResponseClass() {
        return this.responseClass;
    }

    @Override
    public ResponseTransformer getTransformer() {
        return this.transformer;
    }
}
