/*
 * Declares the calls to the notification web service; every one of them can throw IOException, and
 * implementations decide how each call is made.
 */
package io.obdavia;

import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.domain.DevicePushSettingsListResponse;
import io.obdavia.push.domain.DevicePushSettingsResponse;
import io.obdavia.web.connection.domain.DefaultResponse;

import java.io.IOException;
import java.util.List;

/** The notification web service: a device's state and authorizations, and the push settings of this app. */
public interface StatusProvider {

    DefaultResponse deleteNotification(String notificationId) throws IOException;

    DefaultResponse getSmartlockState(long smartlockId) throws IOException;

    DevicePushSettingsListResponse getPushSettings() throws IOException;

    /**
     * Unlike createPushSettings, the update also takes the push id and answers with only a
     * DefaultResponse.
     */
    DefaultResponse updatePushSettings(List<DevicePushSettings> pushSettings, String language, String pushId) throws IOException;

    DeviceAuthorizationsResult getAuthorizations(long smartlockId) throws IOException;

    /**
     * Answers with a DevicePushSettingsResponse rather than the generic DefaultResponse.
     */
    DevicePushSettingsResponse createPushSettings(List<DevicePushSettings> pushSettings, String language) throws IOException;
}
