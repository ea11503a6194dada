/*
 * Gates the next step on Bluetooth being on. The screen reports the adapter state through
 * setBluetoothEnabled and asks to go on through continueIfEnabled. While Bluetooth is off, only
 * disabledSignal fires, so the screen can prompt the user. Once the state is reported as on,
 * navigation advances without another request. locationAccuracy is stored but not read by this
 * class.
 */
package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnableBluetoothViewModel extends BaseViewModel {

    public final static Logger LOGGER = TaggedLogger.getLogger(EnableBluetoothViewModel.class, "ui");

    public final EventLiveData<EnableBluetoothStep> navigation = new EventLiveData<>();
    public final EventLiveData<Object> disabledSignal = new EventLiveData<>();
    public PermissionViewModel.PermissionResult locationAccuracy = PermissionViewModel.PermissionResult.UNKNOWN;
    public boolean bluetoothEnabled;


    public enum EnableBluetoothStep {
        NEXT,
    }


    public void continueIfEnabled() {
        if (!bluetoothEnabled) {
            LOGGER.warn("bluetooth is not enabled");
            // A fresh Object is posted each time, so every refusal is a separate event even though
            // the payload carries nothing.
            disabledSignal.postEvent(new Object());
            return;
        }

        navigation.postEvent(EnableBluetoothStep.NEXT);
    }


    public LiveData<Event2<EnableBluetoothStep>> getNavigation() {
        return navigation;
    }


    public EventLiveData<Object> getDisabledSignal() {
        return disabledSignal;
    }


    public void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
        // Reporting true proceeds at once, so each call of setBluetoothEnabled(true) posts NEXT;
        // false only records the state and posts nothing.
        if (bluetoothEnabled) {
            continueIfEnabled();
        }
    }


    public void setLocationAccuracy(PermissionViewModel.PermissionResult locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }
}
