package io.obdavia;

import androidx.lifecycle.MutableLiveData;

import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettingsResponse;

/**
 * State the push settings screens share with their activity: the device and its security PIN, the
 * device's authorizations and push settings as last loaded, and back presses passed between the
 * activity and the shown fragment.
 */
public class ActivityViewModel extends BaseViewModel {
    private final EventLiveData<Object> fragmentBackPress = new EventLiveData<>();
    private final EventLiveData<Object> activityBackPress = new EventLiveData<>();
    private final MutableLiveData<Authorization> authorization = new MutableLiveData<>();
    private final MutableLiveData<DeviceAuthorizationsResult> authorizations = new MutableLiveData<>();
    private final MutableLiveData<DevicePushSettingsResponse> pushSettingsResponse = new MutableLiveData<>();
    private int securityPin;

    /** A back press the activity received, for the shown fragment to handle. */
    public EventLiveData<Object> getFragmentBackPress() {
        return fragmentBackPress;
    }

    /** A back press the fragment did not handle, for the activity's default handling. */
    public EventLiveData<Object> getActivityBackPress() {
        return activityBackPress;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    public MutableLiveData<Authorization> getAuthorization() {
        return authorization;
    }

    public void setAuthorization(Authorization value) {
        authorization.setValue(value);
    }

    public MutableLiveData<DeviceAuthorizationsResult> getAuthorizations() {
        return authorizations;
    }

    public void onAuthorizationsChanged(DeviceAuthorizationsResult result) {
        authorizations.setValue(result);
    }

    public MutableLiveData<DevicePushSettingsResponse> getPushSettingsResponse() {
        return pushSettingsResponse;
    }

    public void setPushSettingsResponse(DevicePushSettingsResponse response) {
        pushSettingsResponse.setValue(response);
    }
}
