/*
 * Backs the name entry step of pairing. It preloads the stored user name, enables or disables the
 * submit button as the text changes, and on submit saves the name and picks the next step. Setters
 * fill the permission and Bluetooth fields before submitName runs. The step is chosen by checking
 * location accuracy, then notifications, then Bluetooth, and the first one missing is posted, or
 * NEXT if none is.
 */
package io.obdavia.door.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.App;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnterNameViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(EnterNameViewModel.class, "ui");
    public final EventLiveData<ButtonState> buttonEvents = new EventLiveData<>();
    public final EventLiveData<NameEvent> stepEvents = new EventLiveData<>();
    public String name;
    public boolean bluetoothEnabled;
    public boolean notificationsEnabled;
    public PermissionViewModel.PermissionResult locationAccuracy = PermissionViewModel.PermissionResult.UNKNOWN;

    public EnterNameViewModel() {
        // Starts from whatever name the preferences hold, so a name saved by an earlier submitName
        // is reused.
        name = App.getPreferences().getUserName();
    }

    public void setNotificationsEnabled(final boolean aState) {
        notificationsEnabled = aState;
    }

    public void onNameChanged(final String aName) {
        name = aName;
        // Whitespace-only text counts as empty: "  " trims to length 0 and posts BUTTON_DISABLED,
        // while " ab " trims to length 2 and posts BUTTON_ENABLED.
        final boolean enabled = name != null && name.trim().length() > 0;
        buttonEvents.postEvent(enabled ? ButtonState.BUTTON_ENABLED : ButtonState.BUTTON_DISABLED);
    }

    public void submitName() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("user entered name");
        }
        // The name is saved before any check, so it is stored even when a missing permission keeps
        // the flow from advancing.
        App.getPreferences().setUserName(name);
        if(locationAccuracy != PermissionViewModel.PermissionResult.OK) {
            stepEvents.postEvent(NameEvent.LOCATION_PERMISSION_MISSING);
        } else {
            if(!notificationsEnabled) {
                stepEvents.postEvent(NameEvent.NOTIFICATION_PERMISSION_MISSING);
            } else {
                if(!bluetoothEnabled) {
                    stepEvents.postEvent(NameEvent.BLE_DISABLED);
                } else {
                    stepEvents.postEvent(NameEvent.NEXT);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public LiveData<Event2<NameEvent>> getStepEvents() {
        return stepEvents;
    }

    public LiveData<Event2<ButtonState>> getButtonEvents() {
        return buttonEvents;
    }

    public void setBluetoothEnabled(final boolean aState) {
        bluetoothEnabled = aState;
    }

    public void setLocationAccuracy(final PermissionViewModel.PermissionResult aState) {
        locationAccuracy = aState;
    }

    public enum ButtonState {
        BUTTON_DISABLED,
        BUTTON_ENABLED,
    }

    public enum NameEvent {
        NEXT,
        BLE_DISABLED,
        LOCATION_PERMISSION_MISSING,
        NOTIFICATION_PERMISSION_MISSING
    }
}
