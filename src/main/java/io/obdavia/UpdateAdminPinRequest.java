/*
 * Wraps a current and new admin PIN into an API request. createCall packs both into
 * UpdateAdminPinRequestData and returns the updateAdminPin call without executing it.
 */
package io.obdavia;

import retrofit2.Call;

import io.obdavia.core.communication.api.request.data.UpdateAdminPinRequestData;

public class UpdateAdminPinRequest extends ApiRequest {

    private final int currentPin;
    private final int newPin;

    public UpdateAdminPinRequest(int currentPin, int newPin) {
        this.currentPin = currentPin;
        this.newPin = newPin;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        return api.updateAdminPin(new UpdateAdminPinRequestData(currentPin, newPin));
    }
}
