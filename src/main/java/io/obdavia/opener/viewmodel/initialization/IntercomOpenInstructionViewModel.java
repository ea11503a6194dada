/*
 * Posts NEXT or HELP on stepEvent when the user continues or asks for help; getStepEvent exposes
 * it as read-only LiveData.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.Event2;

public class IntercomOpenInstructionViewModel extends BaseViewModel {

    public final EventLiveData<IntercomStep> stepEvent = new EventLiveData<>();


    public void chooseHelp() {
        stepEvent.postEvent(IntercomStep.HELP);
    }

    public void onNext() {
        stepEvent.postEvent(IntercomStep.NEXT);
    }

    public LiveData<Event2<IntercomStep>> getStepEvent() {
        return stepEvent;
    }

    public enum IntercomStep {
        NEXT, HELP
    }
}
