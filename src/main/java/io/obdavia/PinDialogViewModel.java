package io.obdavia;

import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;

/**
 * The door set-up screens' shared state (scoped to ManageDoorActivity): the door being set up, its
 * security PIN and maintenance PIN, the PIN dialog's result, and the events the activity and its
 * fragments pass each other (back presses, Bluetooth and location retries, success).
 */
public class PinDialogViewModel extends PermissionViewModel {

    public final MutableLiveData2<Authorization> result = new MutableLiveData2<>();
    /** The door's security PIN (the activity's "security_pin" extra, then what the PIN dialog gives). */
    public final MutableLiveData2<Integer> securityPin = new MutableLiveData2<>();
    /** The maintenance PIN last entered on the activation screen. */
    public final MutableLiveData2<Integer> maintenancePin = new MutableLiveData2<>();

    public final EventLiveData<SecurityPinDialogViewModel.PinDialogEvent> pinResult = new EventLiveData<>();
    public final EventLiveData<Object> successEvent = new EventLiveData<>();
    public final EventLiveData<Object> clearEvent = new EventLiveData<>();
    public final EventLiveData<Object> dismissEvent = new EventLiveData<>();
    public final EventLiveData<Object> bluetoothEnableEvent = new EventLiveData<>();
    public final EventLiveData<Object> locationEvent = new EventLiveData<>();

    public boolean skipAllowed;

    public MutableLiveData2<Authorization> getResult() {
        return result;
    }

    public void setResult(Authorization device) {
        result.setValue(device);
    }

    public MutableLiveData2<Integer> getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin.setValue(securityPin);
    }

    public MutableLiveData2<Integer> getMaintenancePin() {
        return maintenancePin;
    }

    public void setMaintenancePin(int maintenancePin) {
        this.maintenancePin.setValue(maintenancePin);
    }

    /** The Bluetooth state, which the door's set-up pages read as the permission-granted value. */
    public void setBluetoothEnabled(boolean enabled) {
        setPermissionGranted(enabled);
    }

    public EventLiveData<SecurityPinDialogViewModel.PinDialogEvent> getPinResult() {
        return pinResult;
    }

    public void setPinResult(SecurityPinDialogViewModel.PinDialogEvent event) {
        pinResult.setEvent(event);
    }

    public EventLiveData<Object> getSuccessEvent() {
        return successEvent;
    }

    public void notifySuccess() {
        successEvent.postEvent(new Object());
    }

    /** Back presses: the activity posts clear events to the fragments, they post dismiss events back. */
    public EventLiveData<Object> getClearEvent() {
        return clearEvent;
    }

    public EventLiveData<Object> getDismissEvent() {
        return dismissEvent;
    }

    public EventLiveData<Object> getBluetoothEnableEvent() {
        return bluetoothEnableEvent;
    }

    public void retryBluetoothEnable() {
        bluetoothEnableEvent.postEvent(new Object());
    }

    public EventLiveData<Object> getLocationEvent() {
        return locationEvent;
    }

    public void retryLocationEnable() {
        locationEvent.postEvent(new Object());
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public void setSkipAllowed(boolean saved) {
        skipAllowed = saved;
    }

    /** Whether the paired door is still locked for use (not yet activated): set from the pairing screen. */
    public boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked != null && locked;
    }

    /** Where set-up goes on once notifications are allowed: the pairing step. */
    public int getPostPermissionDestination() {
        return ResourceIds9.pairingNextAction;
    }
}
