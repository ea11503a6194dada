/*
 * Maps the four actions of the first pairing screen (done, next, buy and invitation) to one-off
 * InitialStep events, one per call, which the screen observes through getStepEvents.
 */
package io.obdavia.door.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class InitialViewModel extends BaseViewModel {
    public final EventLiveData<InitialStep> stepEvents = new EventLiveData<>();

    public void onDone() {
        stepEvents.postEvent(InitialStep.DONE);
    }

    public void onNext() {
        stepEvents.postEvent(InitialStep.NEXT);
    }

    public LiveData<Event2<InitialStep>> getStepEvents() {
        return stepEvents;
    }

    public void onBuy() {
        stepEvents.postEvent(InitialStep.BUY);
    }

    public void onInvitation() {
        stepEvents.postEvent(InitialStep.INVITATION);
    }

    public enum InitialStep {
        DONE,
        INVITATION,
        NEXT,
        BUY
    }
}
