package io.obdavia;

import io.obdavia.core.communication.api.request.data.SetConfigRequestData;

import retrofit2.Call;

/**
 * Writes the device's configuration over the web API; the answer has no body.
 */
public class EmptyBodyRequest extends ApiRequest<Object> {
    private final SetConfigRequestData requestData;

    public EmptyBodyRequest(SetConfigRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        return api.setConfig(requestData);
    }
}
