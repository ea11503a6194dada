/*
 * Result codes for the authentication step. Each constant maps to an integer and states which side
 * of the protocol may send it, and SUCCESS reuses the code of BasicResultCode.SUCCESS.
 */
package io.obdavia;

/**
 * Result code for authentication step.
 */
public enum AuthenticationResultCode implements ProtocolCode {

    SUCCESS(BasicResultCode.SUCCESS),
    CONTINUE_AUTHENTICATION(24),
    REAUTHENTICATE(25);

    private final int code;

    AuthenticationResultCode(int code) {
        this.code = code;
    }

    AuthenticationResultCode(BasicResultCode codeBasic) {
        this(codeBasic.getCode());
    }

    /**
     * Compares against each constant's code in turn and returns null for any code that matches
     * none.
     */
    public static AuthenticationResultCode fromCode(int code) {
        if (code == SUCCESS.code) {
            return SUCCESS;
        } else if (code == CONTINUE_AUTHENTICATION.code) {
            return CONTINUE_AUTHENTICATION;
        } else if (code == REAUTHENTICATE.code) {
            return REAUTHENTICATE;
        } else {
            return null;
        }
    }

    /**
     * Only SUCCESS is barred for the client, and only REAUTHENTICATE is barred for the server.
     */
    @Override
    public boolean canBeSentByClient() {
        return this != SUCCESS;
    }

    @Override
    public boolean canBeSentByServer() {
        return this != REAUTHENTICATE;
    }

    @Override
    public int getCode() {
        return code;
    }
}
