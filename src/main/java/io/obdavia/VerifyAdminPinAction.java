/*
 * Holds an int PIN, and createCall asks the given api for a verifyAdminPin call that carries this
 * PIN in a VerifyAdminPinRequestData.
 */
package io.obdavia;

import retrofit2.Call;

import io.obdavia.core.communication.api.request.data.VerifyAdminPinRequestData;

public class VerifyAdminPinAction extends ApiRequest {
    private final int currentPin;

    public VerifyAdminPinAction(int currentPin) {
        this.currentPin = currentPin;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        // Only builds the Retrofit call, which does nothing until it is executed or enqueued.
        return api.verifyAdminPin(new VerifyAdminPinRequestData(this.currentPin));
    }
}
