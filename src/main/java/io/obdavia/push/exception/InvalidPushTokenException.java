/*
 * Checked exception for an invalid push token, holding a code and message like
 * GenericHttpException.
 */
package io.obdavia.push.exception;

public class InvalidPushTokenException extends Exception {

    public String message;
    public int code;

    public InvalidPushTokenException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
