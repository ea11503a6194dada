/*
 * Pairs the current admin PIN with the new one; both are fixed by the constructor.
 */
package io.obdavia.core.communication.api.request.data;

public class UpdateAdminPinRequestData {

    private int adminPin;
    private int newAdminPin;

    public UpdateAdminPinRequestData(int adminPin, int newAdminPin) {
        this.adminPin = adminPin;
        this.newAdminPin = newAdminPin;
    }
}
