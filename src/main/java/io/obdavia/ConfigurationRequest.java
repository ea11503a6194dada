package io.obdavia;

import io.obdavia.core.communication.api.response.data.ConfigurationResponseData;

import retrofit2.Call;

/**
 * Reads the device's configuration over the web API.
 */
public class ConfigurationRequest extends ApiRequest<ConfigurationResponseData> {

    @Override
    public Call<ConfigurationResponseData> createCall(NukiApi api) {
        return api.getConfiguration();
    }
}
