package io.obdavia;

import io.obdavia.core.communication.api.request.data.CreateFobAuthorizationRequestData;
import io.obdavia.core.communication.api.response.data.FobAuthorizationResponseData;

import retrofit2.Call;

/**
 * Creates a fob authorization over the web API; the answer carries its id and secret.
 */
public class FobAuthorizationRequest extends ApiRequest<FobAuthorizationResponseData> {
    private final CreateFobAuthorizationRequestData requestData;

    public FobAuthorizationRequest(CreateFobAuthorizationRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public Call<FobAuthorizationResponseData> createCall(NukiApi api) {
        return api.createFobAuthorization(requestData);
    }
}
