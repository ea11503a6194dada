/*
 * Holds the state that the firmware update activity and its screens share: the device
 * authorization, the firmware, progress, a flag, the start scenario, and one-off events such as
 * triggers and the Bluetooth check. Setters feed the LiveData fields, and screens observe them
 * through getters. Several getters are aliases for the same object, so a write through setState or
 * setNuki reaches observers of getState, getNuki, getDevice and getAuthorizationLiveData alike.
 * scenario is a plain field with no observers, and until setScenario or setOrigin runs it is null,
 * which counts as not the welcome scenario.
 */
package io.obdavia;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.LiveData;

import io.obdavia.data.Firmware;
import io.obdavia.firmware.FirmwareUpdateActivity;

public class ActivitySharedViewModel extends BaseViewModel {
    public final MutableLiveData2<Authorization> stateLiveData = new MutableLiveData2<>();
    public final MutableLiveData2<Firmware> firmwareLiveData = new MutableLiveData2<>();
    public final MutableLiveData2<Integer> progressLiveData = new MutableLiveData2<>();
    public final MutableLiveData2<Boolean> flagLiveData = new MutableLiveData2<>();
    public final MutableLiveData<Object> triggerEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> visibilityEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> finishEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> resetEvent = new MutableLiveData<>();
    public FirmwareUpdateActivity.Origin scenario;

    public boolean isWelcomeScenario() {
        return scenario == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO;
    }

    public void fireTrigger() {
        // A fresh Object is posted on each call so every trigger is a new value, but several posts
        // made before the main thread dispatches are still delivered as one.
        triggerEvent.postValue(new Object());
    }

    public void setProgress(Integer progress) {
        // postValue may be called from any thread, and observers get the value later on the main
        // thread; of several quick posts only the last arrives.
        progressLiveData.postValue(progress);
    }

    public void setState(Authorization state) {
        stateLiveData.postValue(state);
    }

    public void setFirmware(Firmware firmware) {
        firmwareLiveData.postValue(firmware);
    }

    public void setScenario(FirmwareUpdateActivity.Origin scenario) {
        this.scenario = scenario;
    }

    public void setFlag(boolean flag) {
        // Unlike the post-based setters, setValue must run on the main thread and notifies
        // observers before it returns.
        flagLiveData.setValue(flag);
    }

    public LiveData<Integer> getProgress() {
        return progressLiveData;
    }

    public LiveData<Authorization> getState() {
        return stateLiveData;
    }

    /**
     * Returns the mutable object itself, so screens set visibility on it directly rather than
     * through a setter here.
     */
    public MutableLiveData<Boolean> getVisibility() {
        return visibilityEvent;
    }

    public LiveData<Firmware> getFirmware() {
        return firmwareLiveData;
    }

    public FirmwareUpdateActivity.Origin getScenario() {
        return scenario;
    }

    public LiveData<Boolean> getFlag() {
        return flagLiveData;
    }

    public boolean isWelcomeStep() {
        // Same test as isWelcomeScenario.
        return scenario == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO;
    }

    // The firmware screens' names for what this view model holds: the device (its authorization
    // in stateLiveData), where the update was started from (scenario) and the firmware; and the
    // security PIN and the update's outcome, which the activity hands over and observes.
    private final MutableLiveData2<Integer> securityPin = new MutableLiveData2<>();
    private final MutableLiveData2<Boolean> updateSuccess = new MutableLiveData2<>();

    public void setNuki(Authorization nuki) {
        setState(nuki);
    }

    public LiveData<Authorization> getNuki() {
        return stateLiveData;
    }

    public LiveData<Authorization> getDevice() {
        return stateLiveData;
    }

    public LiveData<Authorization> getAuthorizationLiveData() {
        return stateLiveData;
    }

    public void setOrigin(FirmwareUpdateActivity.Origin origin) {
        setScenario(origin);
    }

    public FirmwareUpdateActivity.Origin getOrigin() {
        return scenario;
    }

    public LiveData<Firmware> getFirmwareLiveData() {
        return firmwareLiveData;
    }

    public void updateFirmware(Firmware firmware) {
        setFirmware(firmware);
    }

    public void setSecurityPin(int pin) {
        // setValue, so the PIN must be handed over on the main thread and is visible to
        // getSecurityPin and getPin at once.
        securityPin.setValue(pin);
    }

    public LiveData<Integer> getSecurityPin() {
        return securityPin;
    }

    public LiveData<Integer> getPin() {
        return securityPin;
    }

    public void onUpdateFinished(Boolean success) {
        updateSuccess.postValue(success);
    }

    public LiveData<Boolean> getUpdateSuccess() {
        return updateSuccess;
    }

    // The Bluetooth and location check the screens ask for before they scan: the activity runs it
    // (BluetoothLocationHelper) on each request and reports the outcome once per check.
    private final MutableLiveData<Event2<Boolean>> bluetoothCheckRequests = new MutableLiveData<>();
    private final MutableLiveData<Event2<Boolean>> bluetoothSettingsCorrect = new MutableLiveData<>();

    public void checkBluetoothSettings() {
        // A new Event2 per request, so a repeated check is a new value even though the payload is
        // always true.
        bluetoothCheckRequests.setValue(new Event2<>(true));
    }

    public void onDownloadClicked() {
        // A download click does not start the download here; it only asks the activity for the
        // Bluetooth and location check.
        checkBluetoothSettings();
    }

    public LiveData<Event2<Boolean>> getBluetoothCheckRequests() {
        return bluetoothCheckRequests;
    }

    public void setBluetoothSettingsCorrect(boolean correct) {
        // Posted rather than set, so the outcome may be reported from off the main thread.
        bluetoothSettingsCorrect.postValue(new Event2<>(correct));
    }

    public LiveData<Event2<Boolean>> getBluetoothSettingsCorrect() {
        return bluetoothSettingsCorrect;
    }

    /**
     * Whether the activity plays the reverse animation when it finishes: the welcome flow comes in
     * without one to reverse (createWelcomeIntent), every other flow does.
     */
    public boolean shouldAnimateFinish() {
        return !isWelcomeScenario();
    }
}
