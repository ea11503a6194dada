/*
 * Response wrapping a list of DevicePushSettingsResponse entries; the list is set only through the
 * constructor and has no setter.
 */
package io.obdavia.push.domain;

import io.obdavia.web.connection.domain.DefaultResponse;

import java.util.List;

public class DevicePushSettingsListResponse extends DefaultResponse {

    private List<DevicePushSettingsResponse> settings;

    public DevicePushSettingsListResponse(List<DevicePushSettingsResponse> settings) {
        this.settings = settings;
    }

    public List<DevicePushSettingsResponse> getSettings() {
        return settings;
    }
}
