/*
 * Turns clicks on a door sensor activation screen into one-time Step events on navigation and
 * holds no other state. onCompleteClicked and onFinishClicked both post COMPLETED, so observers
 * receive the same event from either.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class InitialActivationViewModel extends BaseViewModel {

    public enum Step {
        NEXT,
        HELP,
        COMPLETED
    }

    public EventLiveData<Step> navigation;

    public InitialActivationViewModel() {
        navigation = new EventLiveData<>();
    }

    public LiveData<Event2<Step>> getNavigation() {
        return navigation;
    }

    public void onNextClicked() {
        navigation.postEvent(Step.NEXT);
    }

    public void onCompleteClicked() {
        navigation.postEvent(Step.COMPLETED);
    }

    public void onHelpClicked() {
        navigation.postEvent(Step.HELP);
    }

    public void onFinishClicked() {
        navigation.postEvent(Step.COMPLETED);
    }
}
