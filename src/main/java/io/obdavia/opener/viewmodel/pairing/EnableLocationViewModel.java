/*
 * Checks the prerequisites for going on in a fixed order (location accuracy, then notification
 * permission, then Bluetooth) and posts the first unmet one as navigation. A location failure
 * instead fires locationSignal and marks a retry, so a later setLocationAccuracy(OK) re-runs the
 * whole check by itself. The other two failures only navigate and wait for another
 * checkRequirements call. The Bluetooth and notification setters just record their values and
 * never trigger a check.
 */
package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnableLocationViewModel extends BaseViewModel {

    public final static Logger LOGGER = TaggedLogger.getLogger(EnableLocationViewModel.class, "ui");

    public final EventLiveData<EnableLocationStep> navigation = new EventLiveData<>();
    public final EventLiveData<Object> locationSignal = new EventLiveData<>();
    public boolean bluetoothEnabled;
    public boolean notificationsPermitted;
    /**
     * Set only by a failed location check; it makes the next OK accuracy report re-run
     * checkRequirements exactly once.
     */
    public boolean retryPending = false;
    public PermissionViewModel.PermissionResult locationAccuracy = PermissionViewModel.PermissionResult.UNKNOWN;


    public enum EnableLocationStep {
        NEXT,
        BLE_DISABLED,
        NOTIFICATION_PERMISSION_MISSING,
    }


    public void checkRequirements() {
        // Any value other than OK fails here, including the initial UNKNOWN, so accuracy must be
        // reported before any later check can pass.
        if (locationAccuracy != PermissionViewModel.PermissionResult.OK) {
            LOGGER.warn("location accuracy is not as expected, value = "+locationAccuracy);
            retryPending = true;
            locationSignal.postEvent(new Object());

            return;
        }
        if (!notificationsPermitted) {
            LOGGER.warn("notification permissions not set");
            navigation.postEvent(EnableLocationStep.NOTIFICATION_PERMISSION_MISSING);

            return;
        }
        if (!bluetoothEnabled) {
            LOGGER.warn("bluetooth is not enabled");
            navigation.postEvent(EnableLocationStep.BLE_DISABLED);

            return;
        }
        // Reached only with accuracy OK, notifications permitted and Bluetooth on; with OK, true
        // and false the call stops at BLE_DISABLED instead.
        navigation.postEvent(EnableLocationStep.NEXT);
    }


    public LiveData<Event2<EnableLocationStep>> getNavigation() {
        return navigation;
    }


    public EventLiveData<Object> getLocationSignal() {
        return locationSignal;
    }


    public void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }


    /**
     * Re-runs the checks only when accuracy becomes OK after an earlier failure. retryPending is
     * cleared before the re-check runs.
     */
    public void setLocationAccuracy(PermissionViewModel.PermissionResult locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
        if ((this.locationAccuracy == PermissionViewModel.PermissionResult.OK) && retryPending) {
            retryPending = false;
            checkRequirements();
        }
    }


    public void setNotificationsPermitted(boolean notificationsPermitted) {
        this.notificationsPermitted = notificationsPermitted;
    }
}
