/*
 * Posts FINISHED or SHOW_INSTALLATION_CHECK on stepEvent from the two button handlers, and
 * getStepEvent hands out that same object as read-only LiveData.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.Event2;

public class NoMatchingIntercomViewModel extends BaseViewModel {

    public final EventLiveData<NoMatchingStep> stepEvent = new EventLiveData<>();

    public void onFinished() {
        stepEvent.postEvent(NoMatchingStep.FINISHED);
    }

    public void showInstallationCheck() {
        stepEvent.postEvent(NoMatchingStep.SHOW_INSTALLATION_CHECK);
    }

    public LiveData<Event2<NoMatchingStep>> getStepEvent() {
        return stepEvent;
    }

    public enum NoMatchingStep {
        FINISHED, SHOW_HELP, SHOW_INSTALLATION_CHECK
    }
}
