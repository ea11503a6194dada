/*
 * Checked exception that carries an integer error code and a WebLoginResult.WebLoginErrorType
 * reason; both are stored in the constructor and exposed through getters.
 */
package io.obdavia.push.exception;

import io.obdavia.WebLoginResult;

public class WebLoginException extends Exception {
    public int errorCode;
    public WebLoginResult.WebLoginErrorType reason;

    public WebLoginException(int errorCode, String message, WebLoginResult.WebLoginErrorType reason) {
        super();

        this.errorCode = errorCode;
        this.reason = reason;
    }

    public WebLoginResult.WebLoginErrorType getReason() {
        return reason;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
