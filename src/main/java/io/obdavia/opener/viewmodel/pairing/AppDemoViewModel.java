/*
 * Emits a one-shot navigation event for whether a demo is shown or skipped. It keeps no other
 * state and does nothing beyond posting the chosen step.
 */
package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class AppDemoViewModel extends BaseViewModel {

    public final EventLiveData<AppDemoStep> navigation = new EventLiveData<>();

    public enum AppDemoStep {
        SHOW_DEMO,
        SKIP_DEMO
    }


    public void showDemo() {
        navigation.postEvent(AppDemoStep.SHOW_DEMO);
    }


    public void skipDemo() {
        navigation.postEvent(AppDemoStep.SKIP_DEMO);
    }


    public LiveData<Event2<AppDemoStep>> getNavigation() {
        return navigation;
    }
}
