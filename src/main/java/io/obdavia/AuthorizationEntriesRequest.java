/*
 * Builds the web API call that lists authorizations, passing the admin PIN fixed at construction
 * to the API's getAuthorizations on each createCall.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AuthorizationResponseData;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the device's authorizations over the web API.
 */
public class AuthorizationEntriesRequest extends ApiRequest<List<AuthorizationResponseData>> {
    private final int adminPin;

    public AuthorizationEntriesRequest(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public Call<List<AuthorizationResponseData>> createCall(NukiApi api) {
        // The PIN goes to the API unchanged.
        return api.getAuthorizations(adminPin);
    }
}
