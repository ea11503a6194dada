/*
 * Response describing a push registration, with pushId, notificationId, os, language and the
 * DevicePushSettings for each device. os and language have no getters, and settings stays null
 * unless set.
 */
package io.obdavia.push.domain;

import io.obdavia.web.connection.domain.DefaultResponse;

import java.util.List;

public class DevicePushSettingsResponse extends DefaultResponse {

    private String pushId;
    private String notificationId;
    private Integer os;
    private String language;

    private List<DevicePushSettings> settings;

    public String getNotificationId() {
        return notificationId;
    }

    public String getPushId() {
        return pushId;
    }

    public List<DevicePushSettings> getSettings() {
        return settings;
    }

    public void setSettings(List<DevicePushSettings> settings) {
        this.settings = settings;
    }

}
