/*
 * A checked exception that only wraps another throwable as its cause.
 */
package io.obdavia.opener.connection;

public class UnexpectedResponseException extends Exception {
    public UnexpectedResponseException(Throwable cause) {
        super(cause);
    }
}
