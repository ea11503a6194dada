package io.obdavia;

import io.obdavia.doorsensor.ManageDoorSensorActivity;

/**
 * The door sensor screens' shared state (scoped to ManageDoorSensorActivity): the lock and its
 * admin PIN as the screens update them, where the flow was entered and from where it was opened,
 * and the back presses passed between the activity and its fragments.
 */
public class DoorSensorSharedViewModel extends BaseViewModel {

    /** The screen the activity opens on top of the graph's start (INTRO stays on the start). */
    public enum DoorSensorEntryPoint {
        INTRO,
        OVERVIEW,
        CALIBRATE,
        RESOLVE_ISSUES
    }

    public final MutableLiveData2<Authorization> nuki = new MutableLiveData2<>();
    public final MutableLiveData2<Integer> adminPin = new MutableLiveData2<>();
    public final MutableLiveData2<Boolean> loaded = new MutableLiveData2<>();
    public final MutableLiveData2<Boolean> loggingEnabled = new MutableLiveData2<>();

    /** Back presses the activity hands to the fragments. */
    public final EventLiveData<Object> backPressEvents = new EventLiveData<>();
    /** Back presses the fragments leave to the activity. */
    public final EventLiveData<Object> backPressDelegate = new EventLiveData<>();

    public DoorSensorEntryPoint entryPoint = DoorSensorEntryPoint.INTRO;
    public ManageDoorSensorActivity.Origin origin;

    public void setAuthorization(Authorization authorization) {
        nuki.setValue(authorization);
    }

    public void updateNuki(Authorization authorization) {
        nuki.setValue(authorization);
    }

    public MutableLiveData2<Authorization> getNuki() {
        return nuki;
    }

    public void setPinCode(int pinCode) {
        adminPin.setValue(pinCode);
    }

    public void updateAdminPin(Integer pin) {
        adminPin.setValue(pin);
    }

    public MutableLiveData2<Integer> getAdminPin() {
        return adminPin;
    }

    public void updateLoaded(Boolean value) {
        loaded.setValue(value);
    }

    public void setLoggingEnabled(Boolean enabled) {
        loggingEnabled.setValue(enabled);
    }

    public void setOrigin(ManageDoorSensorActivity.Origin origin) {
        this.origin = origin;
    }

    public void setEntryPoint(DoorSensorEntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    public DoorSensorEntryPoint getEntryPoint() {
        return entryPoint;
    }

    /** How the activity was launched: the screen it was opened for. */
    public DoorSensorEntryPoint getLaunchMode() {
        return entryPoint;
    }

    /** Opened from a lock's settings (then each step finishes the activity when done). */
    public boolean isAdministration() {
        return origin == ManageDoorSensorActivity.Origin.ADMINISTRATION;
    }

    public boolean isFromOverview() {
        return entryPoint == DoorSensorEntryPoint.OVERVIEW;
    }

    /** Opened straight into resolving issues: the flow's end closes the activity. */
    public boolean isFinishRequested() {
        return entryPoint == DoorSensorEntryPoint.RESOLVE_ISSUES;
    }

    public EventLiveData<Object> getBackPressEvents() {
        return backPressEvents;
    }

    public EventLiveData<Object> getBackPressDelegate() {
        return backPressDelegate;
    }
}
