/*
 * Turns the two buttons of a choice screen into step events: chooseAddBridge posts ADD_BRIDGE and
 * chooseSkip posts SKIP on stepEvent, which the screen observes.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.Event2;

public class AddBridgeViewModel extends BaseViewModel {

    public final EventLiveData<AddBridgeChoice> stepEvent = new EventLiveData<>();


    public void chooseAddBridge() {
        stepEvent.postEvent(AddBridgeChoice.ADD_BRIDGE);
    }

    public void chooseSkip() {
        stepEvent.postEvent(AddBridgeChoice.SKIP);
    }

    /**
     * Hands out the same object as stepEvent, typed as read-only LiveData.
     */
    public LiveData<Event2<AddBridgeChoice>> getStepEvent() {
        return stepEvent;
    }

    public enum AddBridgeChoice {
        ADD_BRIDGE,
        SKIP
    }
}
