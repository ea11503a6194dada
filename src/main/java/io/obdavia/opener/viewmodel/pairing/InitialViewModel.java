/*
 * Maps each choice on the entry screen (finish, go on, buy, or open an invitation) to a one-shot
 * navigation event. It holds no state, so every call posts exactly one step for the screen to
 * handle.
 */
package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class InitialViewModel extends BaseViewModel {

    public final EventLiveData<InitialStep> navigation = new EventLiveData<>();


    public enum InitialStep {
        DONE,
        INVITATION,
        NEXT,
        BUY,
    }


    public void finish() {
        navigation.postEvent(InitialStep.DONE);
    }


    public void next() {
        navigation.postEvent(InitialStep.NEXT);
    }


    public LiveData<Event2<InitialStep>> getNavigation() {
        return navigation;
    }


    public void openBuy() {
        navigation.postEvent(InitialStep.BUY);
    }

    public void openInvitation(){
        navigation.postEvent(InitialStep.INVITATION);
    }
}
