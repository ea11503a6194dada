/*
 * Checked exception that carries an integer error code, exposed through getErrorCode.
 */
package io.obdavia.push.exception;

public class InvalidTokenException extends Exception {
    public int errorCode;

    public InvalidTokenException(int errorCode, String message) {
        super();

        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
