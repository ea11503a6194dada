/*
 * Maps short command ids to the response classes used to decode their replies, and gives every
 * command the same default transformer.
 */
package io.obdavia;

public enum CommandType implements CommandDefinition {

    PUBLIC_KEY((short) 3, PublicKeyResponse.class),
    CHALLENGE((short) 4, ChallengeResponse2.class),
    STATUS((short) 6, KeypadPendingResponse.class),
    CONFIG((short) 20, LockStatusResponse.class),
    ERROR_REPORT((short) 7, ErrorResponse2.class),
    AUTHORIZATION_DATA((short) 18, AuthorizationDataResponse.class),
    FIRMWARE_STATUS((short) 48, FirmwareStatusResponse.class),
    FINGERPRINT_ID((short) 34, FingerprintIdResponse.class),
    BUTTON_EVENT((short) 9, ButtonEventResponse.class),
    FINGERPRINT_ENROLLMENT((short) 33, FingerprintEnrollmentResponse.class);

    private final short id;
    private final Class<? extends BleResponse> clazz;

    CommandType(short id, Class<? extends BleResponse> clazz) {
        this.id = id;
        this.clazz = clazz;
    }

    /**
     * Linear search over all constants that returns null for an unknown id, so callers must check
     * the result; the ids listed here are all distinct, so at most one constant can match.
     */
    public static CommandType byCommandId(short id) {
        for (CommandType value : values()) {
            if (value.getId() == id) {
                return value;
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
        // Every constant shares the single DefaultTransformer instance, since no constant
        // overrides this method.
        return DefaultTransformer.INSTANCE;
    }
}
