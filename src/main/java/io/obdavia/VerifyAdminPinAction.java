package io.obdavia;

import io.obdavia.core.communication.api.request.data.VerifyAdminPinRequestData;

public class VerifyAdminPinAction extends ApiRequest {
    private final int currentPin;

    /**
     * The PIN is kept as an int and sent unchanged in the request.
     */
    public VerifyAdminPinAction(int currentPin) {
        this.currentPin = currentPin;
    }

    @Override
    public ApiCall<Object> createCall(NukiApi api) {
        return api.verifyAdminPin(new VerifyAdminPinRequestData(this.currentPin));
    }
}
