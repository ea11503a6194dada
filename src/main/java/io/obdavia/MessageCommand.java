/*
 * Maps short command IDs to the BleResponse subclass for each message. Every constant uses
 * DefaultTransformer.INSTANCE as its transformer.
 */
package io.obdavia;

public enum MessageCommand implements CommandDefinition {

    PUBLIC_KEY(3, PublicKeyResponse.class),
    CHALLENGE(4, ChallengeResponse2.class),
    STATUS(6, KeypadPendingResponse.class),
    ERROR_REPORT(7, ErrorResponse2.class),
    ADD_AUTHORIZATION_RESPONSE(9, AuthIdMessage.class),
    FOB_ENTRY_COUNT(11, FobEntryCountResponse.class),
    AUTH_ENTRY_RESPONSE(12, FobAuthEntryResponse.class),
    FIRMWARE_STATUS(21, DoorSensorFirmwareStatusResponse.class),
    Z_AUTH_RESPONSE(26, AuthorizationIdCommand.class),
    CONFIG(28, DeviceNameCommand.class);

    private final Class<? extends BleResponse> clazz;

    private final short id;

    MessageCommand(int id, Class<? extends BleResponse> clazz) {
        // IDs are narrowed to short so byCommandId can compare them directly with a short.
        this.id = (short) id;
        this.clazz = clazz;
    }

    /**
     * Searches the constants one by one and returns null for an unknown ID, so callers must check
     * the result. For example, ID 5 matches no constant.
     */
    public static MessageCommand byCommandId(short id) {
        for (MessageCommand command : values()) {
            if (command.id == id) {
                return command;
            }
        }

        return null;
    }

    @Override
    public Class<? extends BleResponse> getResponseClass() {
        return clazz;
    }

    public short getId() {
        return id;
    }

    @Override
    public ResponseTransformer getTransformer() {
        return DefaultTransformer.INSTANCE;
    }
}
