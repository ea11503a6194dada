/*
 * Holds permission-screen state for observers. Three MutableLiveData2 values (a granted flag, a
 * PermissionResult and a notifications flag) are written through setters. Three EventLiveData
 * streams are posted through the post methods. The getters return those same objects, so observers
 * subscribe to the instances the setters and post methods write to. getPermissionTextResId derives
 * a resource id from the current granted value.
 */
package io.obdavia;

import io.obdavia.EventLiveData;

public class PermissionViewModel extends BaseViewModel {

    public final MutableLiveData2<Boolean> permissionGranted = new MutableLiveData2<>();
    public final MutableLiveData2<PermissionResult> permissionResult = new MutableLiveData2<>();
    public final MutableLiveData2<Boolean> notificationsEnabled = new MutableLiveData2<>();

    /**
     * The rationale and settings streams post a new Object each time, which serves only as a
     * signal and carries no data.
     */
    public final EventLiveData<Object> rationaleEvent = new EventLiveData<>();
    public final EventLiveData<Object> settingsEvent = new EventLiveData<>();
    public final EventLiveData<PermissionEvent> permissionEvent = new EventLiveData<>();

    public enum PermissionResult {
        OK,
        CHANGE_NECESSARY,
        ERROR,
        UNKNOWN
    }

    public enum PermissionEvent {
        REQUEST_NOTIFICATION_PERMISSION,
        NOTIFICATION_PERMISSIONS_GRANTED
    }

    /**
     * Posts NOTIFICATION_PERMISSIONS_GRANTED to the same stream getPermissionEvent returns.
     */
    public void postPermissionsGranted() {
        permissionEvent.postEvent(PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED);
    }

    public void postRationale() {
        rationaleEvent.postEvent(new Object());
    }

    public void postSettings() {
        settingsEvent.postEvent(new Object());
    }

    /**
     * The primitive is boxed to Boolean, so after any call to this setter the value is never null.
     */
    public void setPermissionGranted(boolean value) {
        permissionGranted.setValue(value);
    }

    public void setPermissionResult(PermissionResult value) {
        permissionResult.setValue(value);
    }

    public void setNotificationsEnabled(boolean value) {
        notificationsEnabled.setValue(value);
    }

    public MutableLiveData2<Boolean> getPermissionGranted() {
        return permissionGranted;
    }

    public MutableLiveData2<PermissionResult> getPermissionResult() {
        return permissionResult;
    }

    public int getPermissionTextResId() {
        // The null check comes before unboxing, because a value that was never set is null and
        // unboxing it would throw. Both unset and false return permissionMissing.
        if (permissionGranted.getValue() != null && permissionGranted.getValue()) {
            return ViewIds.permissionGranted;
        }

        return ViewIds.permissionMissing;
    }

    public MutableLiveData2<Boolean> getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public EventLiveData<PermissionEvent> getPermissionEvent() {
        return permissionEvent;
    }

    public EventLiveData<Object> getRationaleEvent() {
        return rationaleEvent;
    }

    public EventLiveData<Object> getSettingsEvent() {
        return settingsEvent;
    }
}
