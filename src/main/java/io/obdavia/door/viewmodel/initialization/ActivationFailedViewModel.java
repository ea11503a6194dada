/*
 * Backs the screen shown when door activation fails. Each user choice becomes a single-use event
 * on one LiveData: enter a code, skip, or open a support mail, with a separate support-mail
 * variant chosen by the caller's flag. The device must be set before getDoorVersion is read.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;

public class ActivationFailedViewModel extends BaseViewModel {
    /**
     * Events are published with setValue, so the click handlers must be called on the main thread.
     */
    public final MutableLiveData<Event2<FailedEvent>> actionEvents;

    public Authorization device;

    public ActivationFailedViewModel() {
        actionEvents = new MutableLiveData<>();
    }

    public void onSupportMailClicked(boolean isKfv) {
        // The flag only selects which support-mail event is sent; no other state changes.
        if (isKfv) {
            actionEvents.setValue(new Event2<>(FailedEvent.OPEN_SUPPORT_MAIL_KFV));
        } else {
            actionEvents.setValue(new Event2<>(FailedEvent.OPEN_SUPPORT_MAIL));
        }
    }

    public void onEnterCodeClicked() {
        actionEvents.setValue(new Event2<>(FailedEvent.ENTER_CODE));
    }

    public void onSkipClicked() {
        actionEvents.setValue(new Event2<>(FailedEvent.SKIP));
    }

    public int getDoorVersion() {
        // Reads the id from the device set by setDevice, so calling this before setDevice throws a
        // NullPointerException.
        return device.getNukiId();
    }

    public LiveData<Event2<FailedEvent>> getActionEvents() {
        return actionEvents;
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public enum FailedEvent {
        ENTER_CODE,
        SKIP,
        OPEN_SUPPORT_MAIL,
        OPEN_SUPPORT_MAIL_KFV
    }
}
