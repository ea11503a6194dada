/*
 * Turns the user's choice on the demo screen into a one-off SHOW_DEMO or SKIP_DEMO event, which
 * the screen observes through getDemoEvents.
 */
package io.obdavia.door.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class AppDemoViewModel extends BaseViewModel {
    public final EventLiveData<DemoChoice> demoEvents = new EventLiveData<>();

    public void showDemo() {
        demoEvents.postEvent(DemoChoice.SHOW_DEMO);
    }

    public void skipDemo() {
        demoEvents.postEvent(DemoChoice.SKIP_DEMO);
    }

    public LiveData<Event2<DemoChoice>> getDemoEvents() {
        return demoEvents;
    }

    public enum DemoChoice {
        SHOW_DEMO,
        SKIP_DEMO
    }
}
