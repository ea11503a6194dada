/*
 * Holds the pairing flow until the Bluetooth adapter is switched on. The enabled flag is set from
 * outside. checkEnabled then posts NEXT on stepEvents, or an empty marker event on retryEvents
 * while Bluetooth is off.
 */
package io.obdavia.door.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnableBluetoothViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(EnableBluetoothViewModel.class, "ui");
    public final EventLiveData<BluetoothEvent> stepEvents = new EventLiveData<>();
    public final EventLiveData<Object> retryEvents = new EventLiveData<>();
    public PermissionViewModel.PermissionResult adapterState = PermissionViewModel.PermissionResult.UNKNOWN;
    public boolean enabled;

    /**
     * When disabled, this logs a warning and emits a fresh Object on retryEvents; the payload
     * carries no data of its own.
     */
    public void checkEnabled() {
        if(enabled) {
            stepEvents.postEvent(BluetoothEvent.NEXT);
        } else {
            LOG.warn("bluetooth is not enabled");
            retryEvents.postEvent(new Object());
        }
    }

    public LiveData<Event2<BluetoothEvent>> getStepEvents() {
        return stepEvents;
    }

    public EventLiveData<Object> getRetryEvents() {
        return retryEvents;
    }

    /**
     * Only a true value re-runs the check, so switching Bluetooth on advances the flow at once;
     * false just records the state and posts nothing.
     */
    public void setEnabled(final boolean aState) {
        enabled = aState;
        if(aState) {
            checkEnabled();
        }
    }

    public void setAdapterState(final PermissionViewModel.PermissionResult aEnabled) {
        adapterState = aEnabled;
    }

    public enum BluetoothEvent {
        NEXT,
    }
}
