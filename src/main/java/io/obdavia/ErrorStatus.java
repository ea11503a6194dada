package io.obdavia;

/**
 * A numeric error status with its message, as carried by ProcessingError.
 */
public class ErrorStatus {
    public final int code;
    public final String message;

    public ErrorStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A status for a bare code; its message names the code.
     */
    public static ErrorStatus of(int code) {
        return new ErrorStatus(code, "error status " + code);
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
