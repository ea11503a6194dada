/*
 * Checked exception holding a text and a numeric status code in public fields, so callers must
 * catch or declare it.
 */
package io.obdavia.service.exceptions;

public class UnexpectedStatusException extends Exception {
    public String message;
    public int statusCode;

    public UnexpectedStatusException(String message, int statusCode) {
        this.message = message;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
