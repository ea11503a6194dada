/*
 * Checked exception carrying an HTTP status code and a message in its own public fields.
 */
package io.obdavia.push.exception;

public class GenericHttpException extends Exception {

    public String message;
    public int code;

    public GenericHttpException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
