/*
 * Collects a name, persists it in the app preferences, and routes either to the first unmet
 * prerequisite or onward. The name is preloaded from preferences at construction, edited through
 * onNameChanged (which also drives the button state) and saved by submitName. The three
 * prerequisite flags come in through setters before submitting and are checked in the order
 * location, notifications, Bluetooth.
 */
package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.App;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnterNameViewModel extends BaseViewModel {

    public static final Logger LOGGER = TaggedLogger.getLogger(EnterNameViewModel.class, "ui");

    public boolean bluetoothEnabled;
    public PermissionViewModel.PermissionResult locationAccuracy = PermissionViewModel.PermissionResult.UNKNOWN;
    public boolean notificationsPermitted;
    public final EventLiveData<EnterNameButtonState> buttonState = new EventLiveData<>();
    public final EventLiveData<EnterNameStep> navigation = new EventLiveData<>();
    public String deviceName;


    public enum EnterNameStep {
        NEXT,
        BLE_DISABLED,
        LOCATION_PERMISSION_MISSING,
        NOTIFICATION_PERMISSION_MISSING,
    }


    public enum EnterNameButtonState {
        BUTTON_DISABLED,
        BUTTON_ENABLED
    }


    public EnterNameViewModel() {
        // The stored name may be null or blank here; the button state is posted only by
        // onNameChanged, so nothing is emitted at construction.
        deviceName = App.getPreferences().getUserName();
    }


    public void setNotificationsPermitted(boolean permitted) {
        this.notificationsPermitted = permitted;
    }


    public void onNameChanged(String name) {
        this.deviceName = name;
        // Whitespace-only input counts as empty: "  " trims to length 0 and disables the button,
        // while " x " enables it; the untrimmed text is still kept as deviceName.
        boolean hasName = (name !=  null) && (name.trim().length() > 0);

        buttonState.postEvent(hasName ? EnterNameButtonState.BUTTON_ENABLED : EnterNameButtonState.BUTTON_DISABLED);
    }


    public void submitName() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("user entered name");
        }

        // The name is saved before any prerequisite check, so it persists even when navigation
        // then reports a missing permission; the raw, untrimmed value is written exactly as last
        // passed to onNameChanged.
        App.getPreferences().setUserName(deviceName);

        // Only the first failing check is reported: with accuracy UNKNOWN the result is
        // LOCATION_PERMISSION_MISSING even if Bluetooth is also off.
        if (locationAccuracy != PermissionViewModel.PermissionResult.OK) {
            navigation.postEvent(EnterNameStep.LOCATION_PERMISSION_MISSING);

        }
        else if (!notificationsPermitted) {
            navigation.postEvent(EnterNameStep.NOTIFICATION_PERMISSION_MISSING);

        }
        else if (!bluetoothEnabled) {
            navigation.postEvent(EnterNameStep.BLE_DISABLED);

        }
        else {
            navigation.postEvent(EnterNameStep.NEXT);

        }
    }


    public String getName() {
        return deviceName;
    }


    public LiveData<Event2<EnterNameStep>> getNavigation() {
        return navigation;
    }


    public LiveData<Event2<EnterNameButtonState>> getButtonState() {
        return buttonState;
    }


    public void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }


    public void setLocationAccuracy(PermissionViewModel.PermissionResult locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }
}
