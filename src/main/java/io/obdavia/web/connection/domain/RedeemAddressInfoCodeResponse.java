/*
 * Records only the error flag and status code from redeeming an address code; both are write-only
 * here.
 */
package io.obdavia.web.connection.domain;

@SuppressWarnings("unused")
public class RedeemAddressInfoCodeResponse {

    private boolean error;
    private int statusCode;

    public void setError(boolean error) {
        this.error = error;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
