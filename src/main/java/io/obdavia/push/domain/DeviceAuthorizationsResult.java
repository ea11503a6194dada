/*
 * Response holding a device's user authorizations and keypad codes as two lists of
 * DeviceAuthorization; either list stays null unless set.
 */
package io.obdavia.push.domain;

import io.obdavia.web.connection.domain.DefaultResponse;

import java.util.List;

public class DeviceAuthorizationsResult extends DefaultResponse {

    private List<DeviceAuthorization> users;
    private List<DeviceAuthorization> keypadCodes;
    /**
     * isError and setError are overridden to read and write this field rather than going through
     * DefaultResponse.
     */
    private boolean error;

    @Override
    public boolean isError() {
        return error;
    }

    @Override
    public void setError(boolean error) {
        this.error = error;
    }

    public List<DeviceAuthorization> getKeypadCodes() {
        return keypadCodes;
    }

    public List<DeviceAuthorization> getUsers() {
        return users;
    }

    public void setKeypadCodes(List<DeviceAuthorization> keypadCodes) {
        this.keypadCodes = keypadCodes;
    }

    public void setUsers(List<DeviceAuthorization> users) {
        this.users = users;
    }
}
