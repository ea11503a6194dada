/*
 * Connect return codes mapped to and from their ordinal, so the constant order sets each code:
 * fromCode(5) is NOT_AUTHORIZED, and fromCode(6) is null.
 */
package io.obdavia;

public enum ConnectReturnCode {
    SUCCESS,
    UNSUPPORTED_PROTOCOL_VERSION,
    IDENTIFIER_REJECTED,
    SERVER_UNAVAILABLE,
    BAD_USER_NAME_OR_PASSWORD,
    NOT_AUTHORIZED;

    private static final ConnectReturnCode[] VALUES = values();

    public static ConnectReturnCode fromCode(final int code) {
        return (code >= 0 && code < VALUES.length) ? VALUES[code] : null;
    }

    public int getCode() {
        return ordinal();
    }

    public boolean isError() {
        return this != SUCCESS;
    }
}
