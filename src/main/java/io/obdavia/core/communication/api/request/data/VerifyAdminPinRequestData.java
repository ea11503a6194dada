/*
 * Wraps the single admin PIN that the constructor receives.
 */
package io.obdavia.core.communication.api.request.data;

public class VerifyAdminPinRequestData {

    private int adminPin;

    public VerifyAdminPinRequestData(int adminPin) {
        this.adminPin = adminPin;
    }
}
