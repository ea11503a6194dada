/*
 * Request body for uploading push settings: the push token as pushId, an os code, a language and
 * one DevicePushSettings per device. It has only setters, so it is filled and then serialized.
 */
package io.obdavia.push.domain;

import java.util.ArrayList;
import java.util.List;

public class DevicePushSettingsRequest {

    private String pushId;
    private Integer os;
    private String language;

    private List<DevicePushSettings> settings = new ArrayList<>();

    public void setPushId(String deviceToken) {
        this.pushId = deviceToken;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSettings(List<DevicePushSettings> settings) {
        this.settings = settings;
    }
}
