/*
 * Drives the intro screen of the keyturner reset flow. Back and next clicks become one-shot
 * navigation events, and the target depends on whether the stored role is ADMIN. A next click made
 * while Bluetooth is off posts a Bluetooth-disabled event and is kept pending in nextRequested, so
 * a later setBluetoothEnabled(true) replays it.
 */
package io.obdavia.reset.keyturner.viewmodel;

import androidx.lifecycle.LiveData;
import io.obdavia.EventLiveData;

import io.obdavia.AuthorizationLevel;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerIntroViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(KeyturnerIntroViewModel.class, "ui");

    public enum IntroAction {
        SPECIFIC_DEVICE,
        ANY_DEVICE,
        FINISH,
        POP_BACKSTACK
    }

    public enum DeviceChoice {
        SPECIFIC_DEVICE,
        ANY_DEVICE
    }

    // set while "next" waits for bluetooth to be enabled
    public boolean nextRequested = false;
    /**
     * Only onNextClicked reads this. It is false by default, so next is held back until the view
     * reports that Bluetooth is on.
     */
    public boolean bluetoothEnabled;
    public AuthorizationLevel.Role role;

    public final EventLiveData<DeviceChoice> deviceChoiceEvent = new EventLiveData<>();
    public final EventLiveData<IntroAction> navigationEvent = new EventLiveData<>();
    public final EventLiveData<Object> bluetoothDisabledEvent = new EventLiveData<>();

    /**
     * A null role counts as non-admin, so back pops the backstack and next goes to ANY_DEVICE.
     */
    private boolean isAdmin() {
        return role == AuthorizationLevel.Role.ADMIN;
    }

    public void setBluetoothEnabled(final boolean enabled) {
        bluetoothEnabled = enabled;

        // Replays a next click that was held back while Bluetooth was off; setting false, or true
        // with no pending click, only stores the flag.
        if(bluetoothEnabled && nextRequested) {
            onNextClicked();
        }
    }

    public void setRole(final AuthorizationLevel.Role role) {
        this.role = role;
    }

    public void onBackClicked() {
        if(isAdmin()) {
            navigationEvent.postEvent(IntroAction.FINISH);
        }
        else {
            navigationEvent.postEvent(IntroAction.POP_BACKSTACK);
        }
    }

    public void onNextClicked() {
        nextRequested = true;

        if(logger.isDebugEnabled()) {
            logger.debug("user clicked next, origin = " + role + ", bluetooth enabled = " + bluetoothEnabled);
        }

        if(!bluetoothEnabled) {
            bluetoothDisabledEvent.postEvent(new Object());
        }
        else {
            // Cleared before navigating so that a later setBluetoothEnabled(true) does not
            // navigate a second time.
            nextRequested = false;

            if(isAdmin()) {
                navigationEvent.postEvent(IntroAction.SPECIFIC_DEVICE);
            }
            else {
                navigationEvent.postEvent(IntroAction.ANY_DEVICE);
            }
        }
    }

    public LiveData<Event2<IntroAction>> getNavigationEvents() {
        return navigationEvent;
    }

    public LiveData<Event2<Object>> getBluetoothDisabledEvents() {
        return bluetoothDisabledEvent;
    }

    public LiveData<Event2<DeviceChoice>> getDeviceChoiceEvents() {
        return deviceChoiceEvent;
    }

    public void postDeviceChoice() {
        // Uses the same role mapping as onNextClicked, but without the Bluetooth check.
        deviceChoiceEvent.postEvent(isAdmin() ? DeviceChoice.SPECIFIC_DEVICE : DeviceChoice.ANY_DEVICE);
    }
}
