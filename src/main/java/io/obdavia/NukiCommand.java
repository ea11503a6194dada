/*
 * Maps numeric command ids to the response class expected for each command and the transformer
 * that builds that response. Each constant stores its id as a short, and byCommandId scans all
 * constants to find one by id. Every constant but LOG_ENTRY uses DefaultTransformer.INSTANCE.
 */
package io.obdavia;

public enum NukiCommand implements CommandDefinition {
    PUBLIC_KEY(3, PublicKeyResponse.class),
    CHALLENGE(4, ChallengeResponse2.class),
    AUTH_ID(7, AuthIdResponse.class),
    AUTH_ENTRY(10, AuthEntryResponse.class),
    SMART_DOOR_STATES(12, DoorStatesResponse.class),
    STATUS(14, StatusCommand.class),
    BATTERY_REPORT(17, BatteryStatus.class),
    ERROR_REPORT(18, BleError.class),
    CONFIG(21, DoorConfigResponse.class),
    AUTH_ID_INVITE(31, AuthIdInviteResponse.class),
    AUTH_ENTRY_COUNT(39, CountResponse.class),
    FIRMWARE_TRANSFER_STATUS(41, DoorFirmwareTransferStatusResponse.class),
    /**
     * The only constant with its own transformer, built from every EventType value.
     */
    LOG_ENTRY(50, AbstractNamedEntry.class, new LogEntryTransformer(EventType.values())),
    LOG_ENTRY_COUNT(51, ConfigCommand2.class),
    ADVANCED_CONFIG(55, DeviceSettings3.class),
    TIME_CONTROL_ENTRY_ID(58, TimeControlEntryIdResponse.class),
    TIME_CONTROL_ENTRY_COUNT(61, TimeControlEntryCountResponse.class),
    TIME_CONTROL_ENTRY(62, TimeControlEntry2.class),
    KEYPAD_CODE_ID(66, CodeCompleteMessage.class),
    KEYPAD_CODE_COUNT(68, KeypadCodeCountResponse.class),
    KEYPAD_CODE(69, ClientCommand.class),
    DOOR_SENSOR_CONFIG(89, DoorSensorSettingsCommand.class),

    DEBUG_SETTINGS(93, ActivityLogDebugCommand.class),

    DEVICE_INFO(95, DoorInfoResponse.class),
    /**
     * 258 is above the byte range but fits in the short id.
     */
    NUKI_SIGNATURE(258, NukiSignatureResponse.class),
    /**
     * The hex ids are 0x90 = 144, 0x99 = 153 and 0x9b = 155, all distinct from the decimal ones.
     */
    ACCESSORY_INFO(0x90, AccessoryInfoResponse.class),
    FINGERPRINT_ENTRY(0x99, FingerprintEntryResponse.class),
    KEYPAD2_CONFIG(0x9b, Keypad2ConfigResponse.class);

    private final short id;
    private final Class<? extends BleResponse> clazz;
    private final ResponseTransformer transformer;

    NukiCommand(int id, Class<? extends BleResponse> clazz) {
        this(id, clazz, DefaultTransformer.INSTANCE);
    }

    NukiCommand(int id, Class<? extends BleResponse> clazz, ResponseTransformer transformer) {
        // Narrows the int to short; every id here is below 32768, so none wraps.
        this.id = (short) id;
        this.clazz = clazz;
        this.transformer = transformer;
    }

    /**
     * A linear pass over values() that returns null for an unused id; since all ids differ, at
     * most one constant matches.
     */
    public static NukiCommand byCommandId(short id) {
        for (NukiCommand cmd : NukiCommand.values()) {
            if (cmd.id == id) {
                return cmd;
            }
        }

        return null;
    }

    public short getId() {
        return id;
    }

    @Override
    public Class<? extends BleResponse> getResponseClass() {
        return clazz;
    }

    @Override
    public ResponseTransformer getTransformer() {
        return transformer;
    }
}
