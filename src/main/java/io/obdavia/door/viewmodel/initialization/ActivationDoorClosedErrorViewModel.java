/*
 * Backs the screen shown when activation finds the door closed. Its only action, the next click,
 * emits a plain "next" event followed by a retry-deactivation event, each as a single-use event
 * for the UI to observe.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ActivationDoorClosedErrorViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(ActivationDoorClosedErrorViewModel.class, "ui");

    /**
     * Carries the action the host should perform; the only value sent is RETRY_DEACTIVATION.
     */
    public final EventLiveData<DoorClosedErrorEvent> actionEvents;
    public final EventLiveData<Object> nextEvents;

    public ActivationDoorClosedErrorViewModel() {
        actionEvents = new EventLiveData<>();

        nextEvents = new EventLiveData<>();
    }

    public void onNextClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("clicked next on door closed-screen");
        }
        // A fresh Object is sent because observers only need the signal, not a payload; it goes
        // out before the retry action.
        nextEvents.setEvent(new Object());
        actionEvents.setEvent(DoorClosedErrorEvent.RETRY_DEACTIVATION);
    }

    public LiveData<Event2<DoorClosedErrorEvent>> getActionEvents() {
        return actionEvents;
    }

    public LiveData<Event2<Object>> getNextEvents() {
        return nextEvents;
    }

    public enum DoorClosedErrorEvent {
        RETRY_DEACTIVATION,
    }
}
