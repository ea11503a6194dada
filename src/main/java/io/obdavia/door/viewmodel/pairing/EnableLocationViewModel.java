/*
 * Decides what follows the location permission screen from three inputs that the caller sets:
 * location accuracy, notification permission and Bluetooth state. checkPermissions tests them in
 * that order and posts a step event for the first one that fails, or NEXT when all pass. A failed
 * accuracy check instead posts on retryEvents and marks a retry as pending. setLocationAccuracy
 * later uses that mark to re-run the check by itself.
 */
package io.obdavia.door.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnableLocationViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(EnableLocationViewModel.class, "ui");
    public final EventLiveData<LocationEvent> stepEvents = new EventLiveData<>();
    public final EventLiveData<Object> retryEvents = new EventLiveData<>();
    public boolean notificationsEnabled;
    public boolean bluetoothEnabled;
    /**
     * Set only by a failed accuracy check and cleared by setLocationAccuracy, so each failure
     * leads to at most one automatic re-check.
     */
    public boolean retryPending = false;
    public PermissionViewModel.PermissionResult locationAccuracy = PermissionViewModel.PermissionResult.UNKNOWN;

    public void checkPermissions() {
        // Example: accuracy UNKNOWN posts a retry. A later setLocationAccuracy(OK) re-runs this
        // method, and with notifications off it now posts NOTIFICATION_PERMISSION_MISSING rather
        // than NEXT.
        if (locationAccuracy != PermissionViewModel.PermissionResult.OK) {
            LOG.warn("location accuracy is not as expected, value = " + locationAccuracy);
            retryPending = true;
            retryEvents.postEvent(new Object());
        } else {
            if(!notificationsEnabled) {
                LOG.warn("notification permissions not set");
                stepEvents.postEvent(LocationEvent.NOTIFICATION_PERMISSION_MISSING);
            } else {
                if(!bluetoothEnabled) {
                    LOG.warn("bluetooth is not enabled");
                    stepEvents.postEvent(LocationEvent.BLE_DISABLED);
                } else {
                    stepEvents.postEvent(LocationEvent.NEXT);
                }
            }
        }
    }

    public LiveData<Event2<LocationEvent>> getStepEvents() {
        return stepEvents;
    }

    public EventLiveData<Object> getRetryEvents() {
        return retryEvents;
    }

    public void setNotificationsEnabled(final boolean aState) {
        notificationsEnabled = aState;
    }

    public void setBluetoothEnabled(final boolean aState) {
        bluetoothEnabled = aState;
    }

    public void setLocationAccuracy(final PermissionViewModel.PermissionResult aState) {
        locationAccuracy = aState;
        // Re-checks only when a retry is outstanding, so an OK value alone never advances the
        // flow. retryPending is cleared before the re-check runs.
        if (locationAccuracy == PermissionViewModel.PermissionResult.OK && retryPending) {
            retryPending = false;
            checkPermissions();
        }
    }

    public enum LocationEvent {
        NEXT,
        NOTIFICATION_PERMISSION_MISSING,
        BLE_DISABLED,
    }
}
