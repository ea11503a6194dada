package io.obdavia.core.communication.api.response;

import io.obdavia.ApiResponse4;
import io.obdavia.core.communication.api.response.data.ConfigurationResponseData;

/**
 * The device's configuration as the web API returns it (the Bluetooth reply of the same name is
 * io.obdavia.ConfigurationResponse).
 */
public class ConfigurationResponse extends ApiResponse4 {
    private final ConfigurationResponseData configuration;

    public ConfigurationResponse(ConfigurationResponseData configuration) {
        this.configuration = configuration;
    }

    public ConfigurationResponseData getConfiguration() {
        return configuration;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{configuration=" + configuration + '}';
    }
}
