/*
 * Holds an address-code lookup: id, address name, device names, an error flag and a status code;
 * only the names have a getter, and only the flag and the status have setters.
 */
package io.obdavia.web.connection.domain;

import java.util.List;

@SuppressWarnings("unused")
public class AddressInfoCodeResponse {

    private String id;
    private String addressName;
    private List<String> smartlockNames;
    private boolean error;
    private int statusCode;

    public List<String> getSmartlockNames() {
        return smartlockNames;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
